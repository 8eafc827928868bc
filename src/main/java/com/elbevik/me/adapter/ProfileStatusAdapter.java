/*
 * Shows a profile's statuses as rows with time, text, source, pictures, an optional retweet block
 * and counts, plus an action bar that is hidden by default. A long click opens or closes a row's
 * action bar with a 120 ms height animation. selectedPosition records the open row,
 * actionContainer the bar being animated and runningAnimator the current animation, and
 * ProfileHeightUpdateListener, CollapseListener and ExpandListener act on those fields. getView
 * inflates a row once, caches its views in a StatusViewHolder stored as the row's tag, and on
 * every bind rewrites each view's tag with the current status. The shared onClick and onItemClick
 * handlers read that tag to comment, repost, copy, delete, favorite, or open the gallery or detail
 * screen.
 */
package com.elbevik.me.adapter;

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
import com.weibo.sdk.android.api.FavoritesAPI;

import java.util.List;

/**
 * Adapter for status rows. It is also the click listener for action buttons, single pictures and
 * picture grids, and the list's item click and long-click listener.
 */
public class ProfileStatusAdapter extends BaseAdapter implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Raw list of Status beans, where null counts as empty. onClick's delete branch removes from
     * it, so it must be a modifiable list.
     */
    private List statuses;
    /**
     * Used to inflate rows, read AppSettings and resources, and start activities.
     */
    private Context context;

    /**
     * Adapter index of the row whose action bar is open, with list headers excluded; -1 means no
     * row is open.
     */
    private int selectedPosition = -1;
    /**
     * The last animator built by createHeightAnimator, kept so a new long click can end it before
     * starting another.
     */
    private ValueAnimator runningAnimator;
    /**
     * Optional. Without it, the delete button removes the row from the list but sends no request.
     */
    private StatusService statusService;
    /**
     * One instance is attached to every main and retweeted text view.
     */
    private View.OnTouchListener touchHandler = new LinkTouchListener();

    public PanelOffsetListener scrollPanel;
    /**
     * Action bar of the row last long-clicked. The height animator and its listeners resize and
     * hide this view.
     */
    ViewGroup actionContainer;

    /**
     * Only the context is set here; statuses, statusService and scrollPanel stay null until their
     * setters run.
     */
    public ProfileStatusAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the reference without notifying the list and leaves selectedPosition unchanged.
     */
    public void setStatuses(List statuses) {
        this.statuses = statuses;
    }

    public void setStatusService(StatusService statusService) {
        this.statusService = statusService;
    }

    public void setScrollPanel(PanelOffsetListener scrollPanel) {
        this.scrollPanel = scrollPanel;
    }

    @Override
    public int getCount() {
        return statuses == null ? 0 : statuses.size();
    }

    @Override
    public Object getItem(int position) {
        return statuses == null ? null : statuses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids move when a status is deleted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions past the end of the list, or a null list, yield a null view.
        if (statuses == null || statuses.size() <= position) {
            return null;
        }

        ViewGroup rowContainer;

        StatusViewHolder mHolder;
        if (convertView == null) {
            // Inflated without a parent, so the list supplies layout params when it adds the row.
            rowContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.status_row, null);

            mHolder = new StatusViewHolder();

            findViews(mHolder, rowContainer);
            // Listeners are attached once per inflated row. The status for each click is read from
            // the view's tag, which every bind rewrites.
            bindActionButtons(mHolder, mHolder.actionBar);

            // The holder rides on the row's tag: getView reads it back on recycle, and
            // onItemLongClick reads it to find the row's action bar.
            rowContainer.setTag(mHolder);
        } else {
            rowContainer = (ViewGroup) convertView;
            // A recycled row is assumed to come from this adapter, so its tag is a
            // StatusViewHolder.
            mHolder = (StatusViewHolder) rowContainer.getTag();
        }

        // Visibility is set again on every bind, because a recycled row may still show the bar of
        // another status.
        mHolder.actionBar.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);

        // The raw list is cast per row, so it must hold only Status beans.
        final Status status = (Status) statuses.get(position);
        mHolder.timeText.setText(DisplayUtils.formatTime(status.mTimeStamp));
        mHolder.textView.setText(status.getSpannableValue(status.mText, context));
        // Set on every bind, although the touch listener is the same object each time.
        mHolder.textView.setOnTouchListener(touchHandler);

        // mSource is parsed as HTML and flattened to plain text, so markup such as a link around a
        // name shows only the name.
        mHolder.sourceText.setText(Html.fromHtml(status.mSource).toString());

        // 0: no pictures, 1: thumbnails, otherwise medium-sized pictures
        final int picMode = AppSettings.getInstance(context).getPictureShowQuality();
        String thumbPic = status.mBMiddlePic;
        if (picMode == 0) {
            thumbPic = null;
        } else if (picMode == 1) {
            thumbPic = status.mThumbnailPic;
        }

        // endsWith is case-sensitive, so a url ending in .GIF gets no badge. Only the chosen
        // single url is checked, even when the grid is shown.
        boolean isGif = thumbPic != null && thumbPic.endsWith(".gif");
        if (isGif) {
            mHolder.gifBadge.setVisibility(View.VISIBLE);
        } else {
            mHolder.gifBadge.setVisibility(View.GONE);
        }

        // Mode 0 empties thumbPic, so it hides the multi-picture grid as well as the single
        // picture.
        if (thumbPic != null && !"".equals(thumbPic.trim())) {
            // More than one picture uses the grid and hides the single view; otherwise the chosen
            // URL goes to pictureView.
            if (status.mPicList != null && status.mPicList.size() > 1) {
                mHolder.pictureView.setVisibility(View.GONE);
                mHolder.picGrid.setVisibility(View.VISIBLE);

                // onItemClick uses the grid's tag to tell a picture tap from a row tap and to find
                // the status.
                mHolder.picGrid.setTag(status);
                mHolder.picGrid.setOnItemClickListener(this);
                // The grid is resized on every bind, since a recycled grid may have held a
                // different number of pictures.
                layoutPictureGrid(mHolder.picGrid, status);
            } else {
                mHolder.pictureView.setVisibility(View.VISIBLE);
                mHolder.picGrid.setVisibility(View.GONE);

                mHolder.pictureView.setImageUrl(0, thumbPic);
            }
        } else {
            mHolder.pictureView.setVisibility(View.GONE);
            mHolder.picGrid.setVisibility(View.GONE);
        }

        // Tagged even when hidden, so onClick always finds the current status on this view.
        mHolder.pictureView.setTag(status);
        // The same adapter listens on the picture view, and onClick recognises it by its type and
        // tag rather than by its id.
        mHolder.pictureView.setOnClickListener(this);

        // Delete is shown only when the author's screen name equals the current account's.
        mHolder.deleteButton.setVisibility(isCurrentUser(status.mUser.mScreenName) ? View.VISIBLE : View.GONE);
        // The retweeted button is offered only when there is a retweeted status for onClick to
        // open.
        mHolder.retweetedButton.setVisibility(status.mRetweetedStatus == null ? View.GONE : View.VISIBLE);
        // This drawable mapping must match the one in onClick's favorite branch, or the icon flips
        // after a tap.
        mHolder.favoriteButton.setImageResource(status.mFavorited ? R.drawable.btn_favorite : R.drawable.btn_favorite_active);

        // Tags are rebound every time because recycled buttons move between statuses.
        mHolder.commentButton.setTag(status);
        mHolder.repostButton.setTag(status);
        mHolder.copyButton.setTag(status);
        mHolder.deleteButton.setTag(status);
        mHolder.retweetedButton.setTag(status);
        mHolder.favoriteButton.setTag(status);

        if (status.mRetweetedStatus == null) {
            mHolder.retweetContainer.setVisibility(View.GONE);
        } else {
            mHolder.retweetContainer.setVisibility(View.VISIBLE);
            // bindRetweet runs only for a visible block, so a hidden block may keep a previous
            // status's content, unseen, until it is next used.
            bindRetweet(status.mRetweetedStatus, mHolder);
        }

        // Counts are formatted inline into the labels, e.g. 12 comments give 评论(12) and 3 reposts
        // give 转发(3).
        mHolder.commentCountText.setText("评论(" + status.mCommentsCount + ")");
        mHolder.repostCountText.setText("转发(" + status.mRepostsCount + ")");

        return rowContainer;
    }

    /**
     * getView passes status.mUser.mScreenName, so every status shown needs a user.
     */
    private boolean isCurrentUser(String screenName) {
        final Account account = AppSettings.getInstance(context).getCurrentAccount();
        // No current account means no match. The comparison is by screen name only.
        return account != null && account.getUser().mScreenName.equals(screenName);
    }

    /**
     * Opens SendActivity to comment. FLAG_ACTIVITY_NEW_TASK allows starting it from a non-Activity
     * context.
     */
    private void openCommentEditor(Status status) {
        Intent intent = new Intent(context, SendActivity.class);

        Bundle args = new Bundle();
        args.putInt("issue_type", SendService.SEND_TYPE_REPLY);
        args.putLong("comment_status_id", status.mId);
        args.putSerializable("status_id_status", status);
        intent.putExtras(args);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens SendActivity to repost. status_is_reposted tells it whether this status is itself a
     * repost.
     */
    private void openRepostEditor(Status status) {
        // Sends the same extras as MentionRepostListener, but reads them from the status at click
        // time. The screen name comes from status.mUser, so the status needs a user.
        User statusUser = status.mUser;
        boolean isReposted = status.mRetweetedStatus != null;

        Intent intent = new Intent(context, SendActivity.class);

        Bundle args = new Bundle();
        args.putInt("issue_type", SendService.SEND_TYPE_REPOST);
        args.putLong("repost_status_id", status.mId);
        args.putBoolean("status_is_reposted", isReposted);
        args.putString("repost_status_text", status.mText);
        args.putString("user_screen_name", statusUser.mScreenName);
        args.putSerializable("status_id_status", status);
        intent.putExtras(args);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Looks up row views once per inflation. All of them except actionBar lie inside the body
     * container.
     */
    private void findViews(StatusViewHolder mHolder, ViewGroup rowContainer) {
        // Lookups go through bodyContainer because the ids status_comment and status_repost also
        // name buttons in the action bar, and a row-wide search could return the wrong view.
        final ViewGroup bodyContainer = (ViewGroup) rowContainer.findViewById(R.id.status_body_container);
        mHolder.timeText = (TextView) bodyContainer.findViewById(R.id.status_datetime);
        mHolder.textView = (TextView) bodyContainer.findViewById(R.id.status_text);
        mHolder.sourceText = (TextView) bodyContainer.findViewById(R.id.status_source);
        mHolder.pictureView = (AsyncImageView) bodyContainer.findViewById(R.id.status_picture);
        mHolder.gifBadge = (ImageView) bodyContainer.findViewById(R.id.status_picture_tip);
        mHolder.picGrid = (GridView) bodyContainer.findViewById(R.id.status_picture_grid);
        mHolder.commentCountText = (TextView) bodyContainer.findViewById(R.id.status_comment);
        mHolder.repostCountText = (TextView) bodyContainer.findViewById(R.id.status_repost);
        mHolder.retweetContainer = (ViewGroup) bodyContainer.findViewById(R.id.status_retweet);

        // The action bar sits outside the body, so it is found from the row itself.
        mHolder.actionBar = (ViewGroup) rowContainer.findViewById(R.id.status_action_container);
    }

    private void bindActionButtons(final StatusViewHolder mHolder, final ViewGroup actionBar) {
        // Searched inside actionBar only, so status_comment and status_repost resolve to the
        // buttons and not to the count texts that have the same ids.
        mHolder.commentButton = (ImageView) actionBar.findViewById(R.id.status_comment);
        mHolder.repostButton = (ImageView) actionBar.findViewById(R.id.status_repost);
        mHolder.copyButton = (ImageView) actionBar.findViewById(R.id.status_copy);
        mHolder.deleteButton = (ImageView) actionBar.findViewById(R.id.status_delete);
        mHolder.retweetedButton = (ImageView) actionBar.findViewById(R.id.status_retweeted);
        mHolder.favoriteButton = (ImageView) actionBar.findViewById(R.id.status_favorite);

        // All six buttons share this adapter as their listener. onClick tells them apart by id and
        // reads the status from the tag that getView rewrites.
        mHolder.commentButton.setOnClickListener(this);
        mHolder.repostButton.setOnClickListener(this);
        mHolder.copyButton.setOnClickListener(this);
        mHolder.deleteButton.setOnClickListener(this);
        mHolder.retweetedButton.setOnClickListener(this);
        mHolder.favoriteButton.setOnClickListener(this);
    }

    /**
     * Retweet views are looked up on the first retweet bind of this holder; a null retweetText
     * marks a holder not yet looked up.
     */
    private void bindRetweet(Status status, StatusViewHolder mHolder) {
        final ViewGroup retweetContainer = mHolder.retweetContainer;
        if (mHolder.retweetText == null) {
            mHolder.retweetText = (TextView) retweetContainer.findViewById(R.id.status_retweet_text);
            mHolder.retweetPicture = (AsyncImageView) retweetContainer.findViewById(R.id.status_retweet_picture);
            mHolder.retweetGifBadge = (ImageView) retweetContainer.findViewById(R.id.status_retweet_picture_tip);
            mHolder.retweetPicGrid = (GridView) retweetContainer.findViewById(R.id.status_retweet_picture_grid);
            mHolder.retweetCommentCount = (TextView) retweetContainer.findViewById(R.id.status_retweet_comment_count);
            mHolder.retweetRepostCount = (TextView) retweetContainer.findViewById(R.id.status_retweet_repost_count);
        }

        // Prefixes the author when one is known. For example, user "abc" with text "hi" gives
        // "@abc: hi".
        String userScreenName = status.mUser != null ? "@" + status.mUser.mScreenName + ": " : null;

        final String base = userScreenName == null ? status.mText : userScreenName + status.mText;
        mHolder.retweetText.setText(status.getSpannableValue(base, context));
        mHolder.retweetText.setOnTouchListener(touchHandler);

        // 0: no pictures, 1: thumbnails, otherwise medium-sized pictures
        final int picMode = AppSettings.getInstance(context).getPictureShowQuality();
        String thumbPic = status.mBMiddlePic;
        if (picMode == 0) {
            thumbPic = null;
        } else if (picMode == 1) {
            thumbPic = status.mThumbnailPic;
        }

        // Uses the same case-sensitive suffix check as getView, applied to the retweet's chosen
        // url.
        boolean isGif = thumbPic != null && thumbPic.endsWith(".gif");
        if (isGif) {
            mHolder.retweetGifBadge.setVisibility(View.VISIBLE);
        } else {
            mHolder.retweetGifBadge.setVisibility(View.GONE);
        }

        // As in getView, mode 0 also hides the retweet's grid.
        if (thumbPic != null && !"".equals(thumbPic.trim())) {
            if (status.mPicList != null && status.mPicList.size() > 1) {
                mHolder.retweetPicture.setVisibility(View.GONE);
                mHolder.retweetPicGrid.setVisibility(View.VISIBLE);

                // Tagged with the retweeted status, so a grid tap opens the gallery over the
                // retweet's pictures rather than the wrapping status's.
                mHolder.retweetPicGrid.setTag(status);
                mHolder.retweetPicGrid.setOnItemClickListener(this);
                layoutPictureGrid(mHolder.retweetPicGrid, status);
            } else {
                mHolder.retweetPicture.setVisibility(View.VISIBLE);
                mHolder.retweetPicGrid.setVisibility(View.GONE);

                mHolder.retweetPicture.setImageUrl(0, thumbPic);
            }
        } else {
            mHolder.retweetPicture.setVisibility(View.GONE);
            mHolder.retweetPicGrid.setVisibility(View.GONE);
        }

        // Tagged even when hidden, so a tap opens the gallery for the retweeted status.
        mHolder.retweetPicture.setTag(status);
        mHolder.retweetPicture.setOnClickListener(this);

        // Unlike MentionAdapter, the retweet block here shows its own comment and repost counts,
        // in the same label format as the main status.
        mHolder.retweetCommentCount.setText("评论(" + status.mCommentsCount + ")");
        mHolder.retweetRepostCount.setText("转发(" + status.mRepostsCount + ")");
    }

    /**
     * Sizes the grid to hold every picture without scrolling. For example, 4 pictures with edge
     * 100 and margin 4 give 2 rows and 3 columns, 308 wide and 204 high.
     */
    private void layoutPictureGrid(GridView picGrid, Status status) {
        int rowCount;
        // Rows are the count divided by 3, rounded up: 3 gives 1 and 4 gives 2.
        if (status.mPicList.size() % 3 == 0) {
            rowCount = status.mPicList.size() / 3;
        } else {
            rowCount = status.mPicList.size() / 3 + 1;
        }

        // Fewer than 3 pictures use 2 columns, so 2 pictures fill one row exactly.
        int columnCount = status.mPicList.size() < 3 ? 2 : 3;

        // Both sizes come from dimension resources, in pixels.
        final int onePicEdge = context.getResources().getDimensionPixelSize(
                R.dimen.picture_grid_normal_edge);
        final int picMargin = context.getResources().getDimensionPixelSize(
                R.dimen.picture_grid_margin);
        // Each side is n edges plus n-1 margins, e.g. 2 pictures give 1 row and 2 columns: the
        // height is one edge, and the width is two edges plus one margin.
        final int picHeight = rowCount * onePicEdge + picMargin * (rowCount - 1);
        final int picWidth = columnCount * onePicEdge + picMargin * (columnCount - 1);

        // Changes the grid's existing params in place, so the grid must already have them from its
        // layout.
        ViewGroup.LayoutParams params = picGrid.getLayoutParams();
        params.width = picWidth;
        params.height = picHeight;

        picGrid.setNumColumns(columnCount);
        picGrid.setLayoutParams(params);

        // The grid's adapter is created once and then reused across recycled rows, with the new
        // list swapped in and notified.
        PictureGridAdapter gridAdapter = (PictureGridAdapter) picGrid.getAdapter();
        if (gridAdapter == null) {
            // A fresh grid gets its adapter on first bind, with this status's picture list.
            picGrid.setAdapter(new PictureGridAdapter(context, status.mPicList));
        } else {
            gridAdapter.setPictures(status.mPicList);
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Dispatches on view id; every branch takes its status from the view's tag.
     */
    @Override
    public void onClick(View view) {
        // The comment and repost count texts share ids with the buttons but get no listener, so
        // only action-bar buttons reach the first two branches.
        int id = view.getId();
        if (id == R.id.status_comment) {
            openCommentEditor((Status) view.getTag());
        } else if (id == R.id.status_repost) {
            openRepostEditor((Status) view.getTag());
        } else if (id == R.id.status_copy) {
            final Status mStatus = (Status) view.getTag();
            // The older android.text.ClipboardManager, taken from the system service, copies plain
            // text through setText.
            android.text.ClipboardManager clipboardManager = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            try {
                // The same toast shows on IllegalStateException. Any other exception is swallowed
                // with no message.
                clipboardManager.setText(mStatus.mText);
                Toast.makeText(context, R.string.tips_copy_to_clipboard, Toast.LENGTH_SHORT).show();
            } catch (IllegalStateException e) {
                Toast.makeText(context, R.string.tips_copy_to_clipboard, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                // other errors are ignored
            }
        } else if (id == R.id.status_delete) {
            final Status mStatus = (Status) view.getTag();
            // The row is removed from the list first. The delete request goes out only if a
            // StatusService was set.
            statuses.remove(mStatus);
            // Positions shift after the removal, so the open selection is cleared.
            selectedPosition = -1;
            // Rebinding after the reset hides every action bar, because no position equals -1.
            notifyDataSetChanged();

            if (statusService != null) {
                // destroyStatus receives only the id, and the bean is already gone from the list.
                statusService.destroyStatus(mStatus.mId);
            }
        } else if (id == R.id.status_retweeted) {
            Status mStatus = (Status) view.getTag();
            // Opens the detail of the inner retweeted status, not the wrapping one. The null check
            // skips statuses that have none.
            if (mStatus.mRetweetedStatus != null) {
                openDetail(mStatus.mRetweetedStatus);
            }
        } else if (id == R.id.status_favorite) {
            Status mStatus = (Status) view.getTag();
            // A new FavoritesAPI is built on each tap, with the current account's token.
            FavoritesAPI mFavoriteAPI = new FavoritesAPI(AppSettings.getInstance(context).getCurrentToken());
            if (mStatus.mFavorited) {
                // The current flag decides the request: a favorited status is unfavorited, and any
                // other status is favorited.
                mFavoriteAPI.destroy(mStatus.mId, new EmptyRequestListener());
            } else {
                mFavoriteAPI.create(mStatus.mId, new EmptyRequestListener());
            }
            // The local state flips at once whatever the request returns, because
            // EmptyRequestListener ignores every result.
            mStatus.mFavorited = !mStatus.mFavorited;
            ((ImageView) view).setImageResource(mStatus.mFavorited ? R.drawable.btn_favorite
                    : R.drawable.btn_favorite_active);
        }

        // Picture taps match none of the ids above. Any AsyncImageView tagged with a Status opens
        // the gallery at its current URL.
        if (view != null && view instanceof AsyncImageView
                && view.getTag() != null && view.getTag() instanceof Status) {
            AsyncImageView aiv = (AsyncImageView) view;
            // The url read back is whatever getView or bindRetweet last set, e.g. the thumbnail
            // url when the mode was 1.
            String thumbUrl = aiv.getImageUrl();
            Status status = (Status) aiv.getTag();
            GalleryLauncher.openGalleryFromUrl(context, status, thumbUrl);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView list, View view, int position, long id) {
        // List positions count header views, but adapter indices do not. For example, 1 header and
        // position 3 give index 2.
        int selected = position - (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
        if (selected >= getCount() || selected < 0) {
            return false; // no-op
        }

        // Only rows built by getView carry a holder; any other view is ignored.
        final StatusViewHolder mHolder = (StatusViewHolder) view.getTag();
        if (mHolder == null) {
            return false;
        }

        // A running animation ends on its own row, and another row's open bar closes, before the
        // field moves on. The animators act on this field, so it must be set before either
        // animation starts.
        if (runningAnimator != null && runningAnimator.isStarted()) {
            // end() jumps the animation to its final height and runs its end listeners, which
            // still see the previous bar in actionContainer.
            runningAnimator.end();
        }
        if (selectedPosition != -1 && selectedPosition != selected) {
            // actionContainer still holds the previously open bar at this point, so that bar is
            // hidden at once, without animation.
            actionContainer.setVisibility(View.GONE);
        }
        actionContainer = mHolder.actionBar;
        // Long-clicking the open row closes it.
        if (selectedPosition == selected) {
            selectedPosition = -1;
            collapseActionBar();
        } else {
            selectedPosition = selected;
            // The new index is stored before expansion, so a rebind during the animation keeps
            // this bar visible.
            expandActionBar();
        }

        // Returning true consumes the long click, so the list does not also report an item click.
        return true;
    }

    /**
     * Shrinks the bar from status_action_height to 0, then CollapseListener hides it.
     */
    private void collapseActionBar() {
        // The animation starts from the full height. onItemLongClick has already ended any running
        // animation, so the bar is at a settled height.
        ValueAnimator animator = createHeightAnimator(
                context.getResources().getDimensionPixelSize(R.dimen.status_action_height), 0);
        animator.addListener(new CollapseListener(this));
        animator.start();
    }

    private void expandActionBar() {
        // Made visible first, so the growth from height 0 can be seen.
        actionContainer.setVisibility(View.VISIBLE);

        ValueAnimator animator = createHeightAnimator(
                0, context.getResources().getDimensionPixelSize(R.dimen.status_action_height));
        // ExpandListener receives the end of the growth, and getView already shows this bar
        // because selectedPosition was set.
        animator.addListener(new ExpandListener(this));
        animator.start();
    }

    /**
     * Runs for 120 ms, and each frame writes the height into actionContainer.
     */
    private ValueAnimator createHeightAnimator(int start, int end) {
        // ofInt makes every animated value an Integer, which ProfileHeightUpdateListener casts.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ProfileHeightUpdateListener(this));
        animator.setDuration(120L);
        // Recorded so the next long click can end it before switching rows.
        runningAnimator = animator;
        return animator;
    }

    @Override
    public void onItemClick(AdapterView list, View view, int position, long id) {
        // Picture-grid cells land here too. A parent GridView tagged with a Status means a picture
        // tap, and position is the picture index.
        if (view.getParent() instanceof GridView) {
            GridView gridView = (GridView) view.getParent();
            if (gridView.getTag() != null && gridView.getTag() instanceof Status) {
                Status status = (Status) gridView.getTag();
                // Here position is the cell's index, e.g. 0 opens the gallery at the first
                // picture.
                GalleryLauncher.openGalleryAt(context, status, position);
            }
        } else {
            // Same header offset as in onItemLongClick.
            int selected = position - (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
            if (selected >= getCount() || selected < 0) {
                return; // no-op
            }
            // A valid index reads the status straight from the list and opens its detail screen.
            openDetail((Status) statuses.get(selected));
        }
    }

    /**
     * Starts without FLAG_ACTIVITY_NEW_TASK, so context must be an Activity.
     */
    private void openDetail(Status mStatus) {
        Intent intent = new Intent(context, WeiboDetailActivity.class);
        Bundle args = new Bundle();
        // The whole bean goes under the same key that the comment and repost extras use.
        args.putSerializable("status_id_status", mStatus);
        intent.putExtras(args);
        context.startActivity(intent);
    }
}
