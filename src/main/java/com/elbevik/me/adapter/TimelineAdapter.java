/*
 * Shows a timeline of statuses with an optional weather row on top, and handles every tap made in
 * it. getView binds each status into a ViewHolder kept as the row's tag: author, badge, text,
 * source, pictures as one view or a grid, location, retweet, counts and a hidden action panel.
 * Action buttons, pictures and picture grids send their clicks back to this adapter. It reads the
 * Status from the view or grid tag and starts the compose, detail or gallery screens, copies text,
 * deletes, or toggles favorite. A long click animates a row's panel open or shut, using
 * expandedPosition, expandView and runningAnimator, which the animation listeners also read, so
 * only one panel is open at a time.
 */
package com.elbevik.me.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.ValueAnimator;
import com.elbevik.me.R;
import com.elbevik.me.SendActivity;
import com.elbevik.me.WeiboDetailActivity;
import com.elbevik.me.data.AppSettings;
import com.elbevik.me.data.bean.Account;
import com.elbevik.me.data.bean.Status;
import com.elbevik.me.data.bean.User;
import com.elbevik.me.service.SendService;
import com.elbevik.me.service.weibo.StatusService;
import com.elbevik.me.support.LinkTouchListener;
import com.elbevik.me.util.DisplayUtils;
import com.elbevik.me.util.GalleryLauncher;
import com.elbevik.me.view.AsyncImageView;
import com.elbevik.me.view.GeoTextView;
import com.elbevik.me.view.WeatherView;
import com.elbevik.me.weather.WeatherInfo;
import com.weibo.sdk.android.api.FavoritesAPI;

import java.util.HashMap;
import java.util.List;

/**
 * Timeline adapter. When weather info is set, list row 0 is the weather view and every status row
 * moves down by one. It also handles the action buttons, picture taps, item clicks and the
 * long-click action panel.
 */
public class TimelineAdapter extends BaseAdapter implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private Context context;
    /**
     * Receives destroyStatus with the status id after a status is removed from the list; when
     * null, the removal stays local.
     */
    private StatusService deleteListener;
    /**
     * Raw list whose elements are cast to Status in getView, getItem and the click handlers.
     */
    private List statuses;
    /**
     * Index into statuses, not the list position, of the row whose action panel is open. A value
     * of -1 means no panel is open.
     */
    private int expandedPosition = -1;
    /**
     * Last animator made by animateHeight. A long click ends it before expandView moves to another
     * row, so the old animation does not go on after the panel changes.
     */
    private ValueAnimator runningAnimator;
    /**
     * Each bound Status maps to the holder it was last bound into. Binding the same status again
     * overwrites its entry.
     */
    private HashMap holderByStatus = new HashMap();

    /**
     * Receives the on-screen Y of the action panel once it finishes expanding.
     */
    public PanelOffsetListener panelListener;

    private View.OnTouchListener touchListener = new LinkTouchListener();

    /**
     * The context is used for inflation, settings, resources, the clipboard and starting
     * activities, so it must stay usable while the list is shown.
     */
    public TimelineAdapter(Context context) {
        this.context = context;
    }

    /**
     * Drives the one-row shift used by getCount, getItem, getView and both click handlers. Only
     * setWeatherInfo sets it, and nothing in this class sets it back to false.
     */
    private boolean hasWeather = false;
    private WeatherInfo weatherInfo;

    /**
     * A null value is ignored, so once the weather row appears it stays. A non-null value adds the
     * leading row and refreshes.
     */
    public void setWeatherInfo(WeatherInfo weatherInfo) {
        if (weatherInfo != null) {
            this.weatherInfo = weatherInfo;
            hasWeather = true;
            notifyDataSetChanged();
        }
    }

    /** @param deleteListener 要设置的 deleteListener */
    public void setDeleteListener(StatusService deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * The adapter keeps this list and removes from it on delete, so the caller's list changes too.
     * Passing null shows no statuses.
     */
    public void setStatuses(List statuses) {
        this.statuses = statuses;
        notifyDataSetChanged();
    }

    /**
     * The single weather view. It is kept across binds so row 0 has a view even when no recycled
     * WeatherView is offered.
     */
    private WeatherView weatherView;

    /** @param panelListener to set */
    public void setPanelListener(PanelOffsetListener panelListener) {
        this.panelListener = panelListener;
    }

    @Override
    public int getCount() {
        // For example, 20 statuses with weather on give 21 rows.
        int count = statuses == null ? 0 : statuses.size();
        count = hasWeather ? count + 1 : count;
        return count;
    }

    @Override
    public Object getItem(int position) {
        // The weather row holds no status; the status rows below it move down by one.
        if (hasWeather) {
            position = position - 1;
        }
        // With weather on, position 0 becomes -1 and returns null, because the weather row has no
        // status.
        return statuses == null || position < 0 ? null : statuses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled view is reused only if it is a WeatherView. Otherwise the last weather view
        // is kept, or a new one is inflated.
        if (hasWeather && position == 0) {
            if (convertView instanceof WeatherView) {
                weatherView = (WeatherView) convertView;
            }

            if (weatherView == null) {
                weatherView = (WeatherView) LayoutInflater.from(context)
                        .inflate(R.layout.item_weather, null);
            }

            // The latest weatherInfo is bound each time row 0 is drawn, so a new value from
            // setWeatherInfo shows on the next refresh.
            weatherView.bind(weatherInfo);
            return weatherView;
        }

        // From here on, position indexes statuses rather than the list.
        if (hasWeather) {
            position = position - 1;
        }

        // A position past the end of statuses returns null instead of a view.
        if (statuses == null || statuses.size() <= position) {
            return null;
        }

        // A recycled weather view cannot hold a status row, so it is dropped and a fresh row is
        // inflated.
        convertView = convertView instanceof WeatherView ? null : convertView;

        ViewGroup root;
        ViewHolder holder;

        if (convertView == null) {
            root = (ViewGroup) LayoutInflater.from(context).inflate(
                    R.layout.item_pic, null);
            holder = new ViewHolder();
            // The action buttons are looked up inside commentLayout, so bindViews must run first
            // to set it.
            bindViews(holder, root);
            bindActionViews(holder, holder.commentLayout);
            root.setTag(holder);
        } else {
            root = (ViewGroup) convertView;
            holder = (ViewHolder) root.getTag();
        }

        // Recycled rows must reset the panel, or an open panel would follow the view to another
        // status.
        holder.commentLayout.setVisibility(expandedPosition == position ? View.VISIBLE
                : View.GONE);

        // position now indexes statuses directly, matching expandedPosition as checked above.
        Status status = (Status) statuses.get(position);

        User user = status.mUser;

        if (user != null) {
            holder.nameText.setText(user.mScreenName);

            String avatarUrl = user.mAvatarLarge != null ? user.mAvatarLarge
                    : user.mProfileImageUrl;

            holder.avatar.setImageUrl(1, avatarUrl);

            if (user.mVerified) {
                holder.verifiedIcon.setVisibility(View.VISIBLE);
                // Only mVerifiedType 2 selects avatar_grassroot. Every other type of verified user
                // gets avatar_vip.
                if (user.mVerifiedType == 2) {
                    holder.verifiedIcon.setImageResource(R.drawable.avatar_grassroot);
                } else {
                    holder.verifiedIcon.setImageResource(R.drawable.avatar_vip);
                }
            } else {
                // Unverified authors hide the badge, so a recycled row does not keep the badge of
                // its previous status.
                holder.verifiedIcon.setVisibility(View.GONE);
            }

            // Delete is offered only on statuses posted by the current account.
            holder.deleteButton
                    .setVisibility(isCurrentUser(user.mScreenName) ? View.VISIBLE
                            : View.GONE);
        } else {
            // A recycled row must not keep the previous status's author or its delete button.
            holder.nameText.setText("");
            holder.avatar.setImageUrl(1, null);
            holder.verifiedIcon.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
        }

        // The reply button opens the retweeted status, so it shows only when one exists.
        holder.replyButton.setVisibility(status.mRetweetedStatus == null ? View.GONE
                : View.VISIBLE);

        // The icon follows the local mFavorited flag, which onClick flips on every favorite tap.
        holder.favoriteButton
                .setImageResource(status.mFavorited ? R.drawable.ic_list_favored_n
                        : R.drawable.ic_list_favor_n);

        // Click handlers read the status from the view tag, so every button is retagged on each
        // bind.
        holder.commentButton.setTag(status);
        holder.repostButton.setTag(status);
        holder.copyButton.setTag(status);
        holder.deleteButton.setTag(status);
        holder.replyButton.setTag(status);
        holder.favoriteButton.setTag(status);

        holder.timeText.setText(DisplayUtils.formatTime(status.mTimeStamp));
        holder.contentText
                .setText(status.getSpannableValue(status.mText, context));
        holder.contentText.setOnTouchListener(touchListener);
        // Font size is read from settings on every bind, so a changed setting applies as rows are
        // redrawn.
        holder.contentText.setTextSize(AppSettings.getInstance(context).getFontSize());
        // The source field is HTML. fromHtml drops the tags and toString drops the styling, so
        // only plain text is shown.
        holder.sourceText.setText(Html.fromHtml(status.mSource).toString());

        // A quality of 0 leaves picUrl null, which hides all pictures below.
        int pictureShowQuality = AppSettings.getInstance(context)
                .getPictureShowQuality();
        // 0 shows no picture, 1 the thumbnail, anything else the middle size
        String picUrl = null;
        if (pictureShowQuality != 0) {
            if (pictureShowQuality == 1) {
                picUrl = status.mThumbnailPic;
            } else {
                picUrl = status.mBMiddlePic;
            }
        }

        // The badge depends only on a lowercase .gif suffix; the test is case-sensitive and
        // ignores the picture count.
        boolean isGif = picUrl != null && picUrl.endsWith(".gif");

        if (isGif) {
            holder.gifBadge.setVisibility(View.VISIBLE);

        } else {
            holder.gifBadge.setVisibility(View.GONE);

        }

        // A blank URL hides both picture views. More than one picture uses the grid; otherwise the
        // single view is shown.
        if (picUrl == null || "".equals(picUrl.trim())) {
            holder.picView.setVisibility(View.GONE);
            holder.picGrid.setVisibility(View.GONE);
        } else if (status.mPicList != null && status.mPicList.size() > 1) {
            holder.picView.setVisibility(View.GONE);
            holder.picGrid.setVisibility(View.VISIBLE);
            // The grid carries the status as its tag because onItemClick receives the tapped cell,
            // not the status.
            holder.picGrid.setTag(status);
            // Grid cell taps come back to this adapter's onItemClick, which tells them apart from
            // list clicks by the cell's parent.
            holder.picGrid.setOnItemClickListener(this);
            // false selects the full-size cells and leaves the grid in normal mode.
            setupPictureGrid(holder.picGrid, status, false, context);
        } else {
            holder.picView.setVisibility(View.VISIBLE);
            holder.picGrid.setVisibility(View.GONE);
            holder.picView.setImageUrl(0, picUrl);
        }

        // picView is tagged even when hidden, because onClick opens the gallery from any tagged
        // AsyncImageView.
        holder.picView.setTag(status);
        holder.picView.setOnClickListener(this);

        if (status.mGeo == null) {
            holder.geoText.setVisibility(View.GONE);
        } else {
            // The location view is shown and given the geo value only when the status has one.
            holder.geoText.setVisibility(View.VISIBLE);
            holder.geoText.setGeo(status.mGeo);
        }

        if (status.mRetweetedStatus == null) {
            holder.retweetLayout.setVisibility(View.GONE);
        } else {
            holder.retweetLayout.setVisibility(View.VISIBLE);
            // Only rows with a retweet are rebound. A hidden retweetLayout keeps the previous
            // row's content while it is GONE.
            bindRetweetedStatus(status.mRetweetedStatus, holder);
        }

        // The labels read "评论(n)" and "转发(n)".
        holder.commentCountText.setText("评论(" + status.mCommentsCount + ")");
        holder.repostCountText.setText("转发(" + status.mRepostsCount + ")");

        holderByStatus.put(status, holder);
        return root;
    }

    /**
     * Finds the six action buttons inside the panel and routes all their clicks to this adapter.
     */
    private void bindActionViews(ViewHolder holder, ViewGroup layout) {
        holder.commentButton = (ImageView) layout.findViewById(R.id.comment_btn);
        holder.repostButton = (ImageView) layout.findViewById(R.id.repost_btn);
        holder.copyButton = (ImageView) layout.findViewById(R.id.copy_btn);
        holder.deleteButton = (ImageView) layout.findViewById(R.id.delete_btn);
        holder.replyButton = (ImageView) layout.findViewById(R.id.reply_btn);
        holder.favoriteButton = (ImageView) layout
                .findViewById(R.id.favorite_btn);

        // One listener serves all six buttons; onClick tells them apart by view id and reads the
        // Status from each button's tag.
        holder.commentButton.setOnClickListener(this);
        holder.repostButton.setOnClickListener(this);
        holder.copyButton.setOnClickListener(this);
        holder.deleteButton.setOnClickListener(this);
        holder.replyButton.setOnClickListener(this);
        holder.favoriteButton.setOnClickListener(this);
    }

    /**
     * Every field except commentLayout is looked up under R.id.holder. commentLayout is looked up
     * from the row root.
     */
    private void bindViews(ViewHolder holder, ViewGroup layout) {

        ViewGroup holderLayout = (ViewGroup) layout.findViewById(R.id.holder);
        // Each lookup here runs only once per inflated row; recycled rows reuse the holder stored
        // in the root's tag.
        holder.nameText = (TextView) holderLayout.findViewById(R.id.name);
        holder.avatar = (AsyncImageView) holderLayout.findViewById(R.id.avatar);
        holder.verifiedIcon = (ImageView) holderLayout
                .findViewById(R.id.verified_icon);
        holder.timeText = (TextView) holderLayout.findViewById(R.id.time);
        holder.contentText = (TextView) holderLayout.findViewById(R.id.content);

        holder.sourceText = (TextView) holderLayout.findViewById(R.id.source);
        holder.picView = (AsyncImageView) holderLayout.findViewById(R.id.pic);

        holder.gifBadge = (ImageView) holderLayout.findViewById(R.id.pic_gif);
        holder.picGrid = (GridView) holderLayout.findViewById(R.id.pic_grid);

        // The count texts use the same ids as the comment and repost buttons, but they are
        // searched under R.id.holder rather than inside the panel.
        holder.commentCountText = (TextView) holderLayout
                .findViewById(R.id.comment_btn);
        holder.repostCountText = (TextView) holderLayout
                .findViewById(R.id.repost_btn);
        holder.geoText = (GeoTextView) holderLayout.findViewById(R.id.geo);

        holder.retweetLayout = (ViewGroup) holderLayout
                .findViewById(R.id.retweeted);
        holder.commentLayout = (ViewGroup) layout
                .findViewById(R.id.comment_layout);
    }

    /**
     * The retweet views are looked up on the first retweet bound into a row. A non-null
     * retweetText marks that lookup as done.
     */
    private void bindRetweetedStatus(Status status, ViewHolder holder) {
        ViewGroup layout = holder.retweetLayout;

        if (holder.retweetText == null) {
            holder.retweetText = (TextView) layout.findViewById(R.id.retweet_content);
            holder.retweetPicView = (AsyncImageView) layout
                    .findViewById(R.id.retweet_pic);
            holder.retweetGifBadge = (ImageView) layout
                    .findViewById(R.id.retweet_pic_gif);
            holder.retweetPicGrid = (GridView) layout
                    .findViewById(R.id.retweet_pic_grid);
            holder.retweetCommentCount = (TextView) layout
                    .findViewById(R.id.retweet_comment_count);
            holder.retweetRepostCount = (TextView) layout
                    .findViewById(R.id.retweet_repost_count);
        }

        // The author is prefixed to the text. For example, user "abc" with text "hi" shows "@abc:
        // hi". Without a user the text is shown unchanged.
        String namePrefix = status.mUser != null ? "@"
                + status.mUser.mScreenName + ": " : null;
        String retweetText = namePrefix == null ? status.mText : namePrefix
                + status.mText;
        holder.retweetText
                .setText(status.getSpannableValue(retweetText, context));
        holder.retweetText.setOnTouchListener(touchListener);
        holder.retweetText.setTextSize(AppSettings.getInstance(context).getFontSize());

        // The retweet uses the same quality rule as the outer status, applied to the retweet's own
        // picture fields.
        int pictureShowQuality = AppSettings.getInstance(context)
                .getPictureShowQuality();
        // 0 shows no picture, 1 the thumbnail, anything else the middle size
        String picUrl = null;
        if (pictureShowQuality != 0) {
            if (pictureShowQuality == 1) {
                picUrl = status.mThumbnailPic;
            } else {
                picUrl = status.mBMiddlePic;
            }
        }

        boolean isGif = picUrl != null && picUrl.endsWith(".gif");

        if (isGif) {
            holder.retweetGifBadge.setVisibility(View.VISIBLE);

        } else {
            holder.retweetGifBadge.setVisibility(View.GONE);

        }

        if (picUrl == null || "".equals(picUrl.trim())) {
            holder.retweetPicView.setVisibility(View.GONE);
            holder.retweetPicGrid.setVisibility(View.GONE);
        } else if (status.mPicList != null && status.mPicList.size() > 1) {
            holder.retweetPicView.setVisibility(View.GONE);
            holder.retweetPicGrid.setVisibility(View.VISIBLE);
            // The tag is the retweeted status, so a cell tap opens the gallery on the retweet's
            // pictures, not the outer status's.
            holder.retweetPicGrid.setTag(status);
            holder.retweetPicGrid.setOnItemClickListener(this);
            // true selects the small cell size and compact mode for the retweet grid.
            setupPictureGrid(holder.retweetPicGrid, status, true, context);
        } else {
            holder.retweetPicView.setVisibility(View.VISIBLE);
            holder.retweetPicGrid.setVisibility(View.GONE);
            holder.retweetPicView.setImageUrl(0, picUrl);
        }

        // Tagged with the retweeted status, so a tap on this picture opens the gallery for the
        // retweet.
        holder.retweetPicView.setTag(status);
        holder.retweetPicView.setOnClickListener(this);
        // These counts come from the retweeted status and are separate from the outer status's
        // counts.
        holder.retweetCommentCount.setText("评论(" + status.mCommentsCount + ")");
        holder.retweetRepostCount.setText("转发(" + status.mRepostsCount + ")");
    }

    /**
     * Sizes the grid to fit every picture: 3 columns for 3 or more pictures, else 2. For example,
     * 5 pictures with 100 px cells and 4 px spacing give 2 rows and 3 columns, so the grid is 204
     * px high and 308 px wide. mPicList and the grid's layout params must be non-null.
     */
    public static void setupPictureGrid(GridView grid, Status status,
            boolean inRetweeted, Context context) {

        // Callers in this file call this only with more than one picture, so size is at least 2
        // here.
        int size = status.mPicList.size();
        int rowNumber;
        // Rounds up, so 4 pictures take 2 rows.
        if (size % 3 == 0) {
            rowNumber = size / 3;
        } else {
            rowNumber = size / 3 + 1;
        }

        // Two pictures use 2 columns; 3 or more use 3, so 4 pictures fill 2 rows of 3 cells, with
        // the last two cells empty.
        int columnNumber = status.mPicList.size() >= 3 ? 3 : 2;

        int columnWidth;

        if (inRetweeted) {
            columnWidth = context.getResources().getDimensionPixelSize(
                    R.dimen.pic_grid_small_cell_size);
        } else {
            columnWidth = context.getResources().getDimensionPixelSize(
                    R.dimen.pic_grid_cell_size);
        }
        int spaceSize = context.getResources().getDimensionPixelSize(
                R.dimen.pic_grid_space_size);
        ViewGroup.LayoutParams params = grid.getLayoutParams();
        // Gaps sit only between rows, so there is one fewer spacing than rows; width uses the same
        // rule for columns.
        params.height = columnWidth * rowNumber + spaceSize * (rowNumber - 1);
        params.width = columnWidth * columnNumber + spaceSize
                * (columnNumber - 1);
        // The column count is set along with the size, so cells wrap at the same count the height
        // was computed for.
        grid.setNumColumns(columnNumber);
        grid.setLayoutParams(params);
        // The grid must hold a PictureGridAdapter or no adapter, or the cast fails. Compact mode
        // is set only when the adapter is created, so the first call fixes the grid's mode.
        BaseAdapter adapter = (BaseAdapter) grid.getAdapter();
        if (adapter == null) {
            adapter = new PictureGridAdapter(context, status.mPicList);
            if (inRetweeted) {
                ((PictureGridAdapter) adapter).setCompact();
            }
            grid.setAdapter(adapter);
        } else {
            ((PictureGridAdapter) adapter).setPictures(status.mPicList);
            adapter.notifyDataSetChanged();
        }

    }

    private boolean isCurrentUser(String screenName) {
        // Returns false when there is no current account, which hides delete on every row.
        Account account = AppSettings.getInstance(context).getCurrentAccount();
        // Matching is by screen name. The account's user must be non-null.
        return account != null && account.getUser().mScreenName.equals(screenName);
    }

    /**
     * issue_type 3 marks a comment. FLAG_ACTIVITY_NEW_TASK lets the context start an activity even
     * when it is not an Activity.
     */
    private void openComment(Status status) {
        Intent intent = new Intent(context, SendActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("issue_type", SendService.SEND_TYPE_REPLY);
        bundle.putLong("comment_status_id", status.mId);
        bundle.putSerializable("status_id_status", status);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void openRepost(Status status) {
        // status.mUser must be non-null here, because its screen name is read below.
        User user = status.mUser;

        // True when the status being reposted carries a retweet itself; sent as
        // status_is_reposted.
        boolean isReposted = status.mRetweetedStatus != null;
        Intent intent = new Intent(context, SendActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("issue_type", SendService.SEND_TYPE_REPOST);
        bundle.putLong("repost_status_id", status.mId);
        bundle.putBoolean("status_is_reposted", isReposted);
        bundle.putString("repost_status_text", status.mText);
        bundle.putString("user_screen_name", user.mScreenName);
        bundle.putSerializable("status_id_status", status);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // The id branches run first. The AsyncImageView check below runs independently for any
        // clicked view.
        int i = v.getId();
        // In this file only the six panel buttons and the picture views get this adapter as click
        // listener, and each was tagged with its Status in getView.
        if (i == R.id.comment_btn) {
            openComment((Status) v.getTag());

        } else if (i == R.id.repost_btn) {
            openRepost((Status) v.getTag());

        } else if (i == R.id.copy_btn) {
            Status status = (Status) v.getTag();
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            try {
                clipboard.setText(status.mText);
                Toast.makeText(context, R.string.message_copy_text_success,
                        Toast.LENGTH_SHORT).show();
            } catch (IllegalStateException e) {
                Toast.makeText(context, R.string.message_copy_text_success,
                        Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }

        } else if (i == R.id.delete_btn) {
            Status status = (Status) v.getTag();
            // Removal uses object equality. expandedPosition is reset because the positions after
            // the removed row shift.
            statuses.remove(status);
            expandedPosition = -1;
            notifyDataSetChanged();
            if (deleteListener != null) {
                // The server request comes after the row has left the list, and its result is not
                // checked here.
                deleteListener.destroyStatus(status.mId);
            }

        } else if (i == R.id.reply_btn) {
            Status status = (Status) v.getTag();
            // The reply button shows only when a retweet exists, and this check still skips a
            // status without one.
            if (status.mRetweetedStatus != null) {
                openDetail(status.mRetweetedStatus);
            }
        } else if (i == R.id.favorite_btn) {
            Status status = (Status) v.getTag();
            // A new API client is built on each tap, using the current account's token.
            FavoritesAPI api = new FavoritesAPI(AppSettings
                    .getInstance(context).getCurrentToken());
            // The state is flipped locally without waiting for the request.
            // FavoriteRequestListener ignores every result, so the icon stays flipped even if the
            // request fails.
            if (status.mFavorited) {
                api.destroy(status.mId, new FavoriteRequestListener());
            } else {
                api.create(status.mId, new FavoriteRequestListener());
            }

            // The flag flips after the request starts, so create or destroy is chosen from the
            // state before the tap.
            status.mFavorited = !status.mFavorited;
            ((ImageView) v).setImageResource(status.mFavorited ? R.drawable.ic_list_favored_n
                    : R.drawable.ic_list_favor_n);
        }

        if (v != null && v instanceof AsyncImageView && v.getTag() != null
                && v.getTag() instanceof Status) {
            AsyncImageView image = (AsyncImageView) v;
            String url = image.getImageUrl();

            Status status = (Status) image.getTag();

            // The gallery opens on the URL the view is showing now, so it follows the picture
            // quality setting used when the row was bound.
            GalleryLauncher.openGalleryFromUrl(context, status, url);
        }
    }

    /**
     * Called for both picture grids and the status list. For a grid cell, the parent GridView
     * carries the status tag and position is the picture index.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {

        // The parent of the clicked view decides the source: a GridView parent means a picture
        // cell, anything else a list row.
        if (view.getParent() instanceof GridView) {
            GridView grid = (GridView) view.getParent();
            if (grid.getTag() != null && grid.getTag() instanceof Status) {
                Status status = (Status) grid.getTag();

                // The gallery opens at the tapped picture's index; for example, the third cell
                // gives position 2.
                GalleryLauncher.openGalleryAt(context, status, position);
            }
        } else {
            // List clicks subtract header views and the weather row. For example, 1 header with
            // weather on turns position 3 into status index 1.
            int offset = 0;
            if (parent instanceof ListView) {
                offset = ((ListView) parent).getHeaderViewsCount();
            }
            offset = hasWeather ? offset + 1 : offset;
            position = position - offset;
            // Positions outside statuses are ignored, such as the weather row, which becomes -1
            // after the offset.
            if (statuses != null && position < statuses.size() && position >= 0) {
                Status status = (Status) statuses.get(position);
                openDetail(status);
            }
        }

    }

    private void openDetail(Status status) {
        Intent intent = new Intent(context, WeiboDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("status_id_status", status);
        intent.putExtras(bundle);
        // Unlike openComment and openRepost, this intent adds no FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(intent);
    }

    /**
     * Long click toggles the action panel. A panel opened earlier on another row is hidden.
     */
    @Override
    public boolean onItemLongClick(AdapterView parent, View view,
            int position, long id) {
        int offset = 0;
        if (parent instanceof ListView) {
            offset = ((ListView) parent).getHeaderViewsCount();
        }
        offset = hasWeather ? offset + 1 : offset;
        // After the subtraction, position is a status index, the same index getView compares with
        // expandedPosition.
        position = position - offset;
        if (position < getCount() && position >= 0) {
            ViewHolder holder = (ViewHolder) view.getTag();
            // Rows without a ViewHolder tag, such as the weather view, are not handled.
            if (holder == null) {
                return false;
            }
            // expandView is shared with the animation listeners, so a running animation ends on
            // its own row, and another row's open panel is hidden, before it moves on.
            if (runningAnimator != null && runningAnimator.isStarted()) {
                runningAnimator.end();
            }
            if (expandedPosition != -1 && expandedPosition != position) {
                expandView.setVisibility(View.GONE);
            }
            expandView = holder.commentLayout;
            // A second long click on the open row closes it; for example, index 3 twice sets
            // expandedPosition to 3 and then back to -1.
            if (expandedPosition == position) {
                expandedPosition = -1;
                collapseItem();
            } else {
                expandedPosition = position;
                expandItem();
            }
            // Returning true consumes the long click, so the list does not treat it as a normal
            // item click as well.
            return true;
        }
        // Positions outside the range return false and leave the long click unconsumed.
        return false;
    }

    /**
     * Animates from full height to 0; HideOnEndListener then hides the panel.
     */
    private void collapseItem() {
        // Collapse always starts from the full comment_area_size, the same height expandItem grows
        // to.
        int height = context.getResources().getDimensionPixelSize(
                R.dimen.comment_area_size);

        ValueAnimator animator = animateHeight(height, 0);
        animator.addListener(new HideOnEndListener(this));
        animator.start();
    }

    private void expandItem() {
        // The panel is made visible first so it can be seen growing from height 0.
        expandView.setVisibility(View.VISIBLE);
        int height = context.getResources().getDimensionPixelSize(
                R.dimen.comment_area_size);
        ValueAnimator animator = animateHeight(0, height);
        // The end listener gets this adapter, so it acts on expandView as it stands when the
        // animation finishes.
        animator.addListener(new ExpandEndListener(this));
        animator.start();

    }

    private ValueAnimator animateHeight(int fromHeight, int toHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(fromHeight, toHeight);
        // The update listener is given this adapter, which is how each frame reaches expandView.
        animator.addUpdateListener(new TimelineHeightUpdateListener(this));
        // Each height animation lasts 120 ms.
        animator.setDuration(120);
        // Stored before start, so a long click that comes mid-animation can end it first.
        runningAnimator = animator;
        return animator;
    }

    /**
     * The panel currently being animated. It is read by the listener classes in this package.
     */
    ViewGroup expandView;
}
