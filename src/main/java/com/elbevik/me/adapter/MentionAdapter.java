/*
 * Binds a list of status beans into list rows that show the author, time, text, one picture or a
 * picture grid, an optional retweet section, and comment, repost and delete buttons. getView fills
 * a row and calls bindRetweet for the nested retweet section. Both tag their picture views and
 * grids with the status they show, so the shared onClick and onItemClick handlers can open the
 * gallery, while a list item click routed to onItemClick opens the detail screen. Per-row listener
 * objects in the same package keep a reference back to this adapter: the repost listener starts
 * SendActivity through its context, and the delete prompt calls showDeleteDialog, whose buttons go
 * to the confirm, cancel and dismiss listeners. setStatuses and setDeleteListener only store
 * references and never notify the list.
 */
package com.elbevik.me.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.me.R;
import com.elbevik.me.WeiboDetailActivity;
import com.elbevik.me.data.AppSettings;
import com.elbevik.me.data.bean.Status;
import com.elbevik.me.data.bean.User;
import com.elbevik.me.service.weibo.StatusService;
import com.elbevik.me.support.LinkTouchListener;
import com.elbevik.me.util.DisplayUtils;
import com.elbevik.me.util.GalleryLauncher;
import com.elbevik.me.view.AsyncImageView;

import java.util.List;

/**
 * Binds Status beans to list rows and handles clicks on pictures, picture grids and list items
 * itself. Rows are recycled, so each view whose visibility depends on the status is set in both
 * branches.
 */
public class MentionAdapter extends BaseAdapter implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Only set in the constructor, to true, so the retweet section shows whenever a status has
	 * one.
	 */
	private boolean showRetweets;

	/**
	 * Used to inflate rows, read AppSettings, build dialogs and start activities, and
	 * MentionRepostListener reads it directly through the adapter.
	 */
	Context context;

	/**
	 * Raw list of Status beans. Null counts as empty. DeleteConfirmListener removes from it, so it
	 * must be a modifiable list.
	 */
	List statuses;

	/**
	 * Notified of confirmed deletions. It may stay null, and then a deletion only removes the row
	 * locally.
	 */
	StatusService deleteListener;

	/**
	 * One touch listener instance is shared by the text views of every row, both main and
	 * retweeted.
	 */
	private View.OnTouchListener touchListener = new LinkTouchListener();

	/**
	 * The list starts null, so getCount reports zero rows until setStatuses is called.
	 */
	public MentionAdapter(Context context) {
		this.showRetweets = true;

		this.context = context;
	}

	/**
	 * The reference is kept as given, and callers must call notifyDataSetChanged to refresh a list
	 * already on screen.
	 */
	public void setStatuses(List statuses) {
		this.statuses = statuses;
	}

	public void setDeleteListener(StatusService deleteListener) {
		this.deleteListener = deleteListener;
	}

	@Override
	public int getCount() {
		return (statuses == null ? 0 : statuses.size());
	}

	@Override
	public Object getItem(int position) {
		return (statuses == null ? null : statuses.get(position));
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so later rows get new ids when a status is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewGroup container = null;

		// Returns null when the list is null or the position is past its end.
		if (statuses != null && statuses.size() > position) {
			// A recycled row still shows the previous status, which is why the visibilities below
			// are always set explicitly.
			if (convertView == null) {
				// Inflated without a parent, so the list supplies the row's layout params when it
				// adds the row.
				container = (ViewGroup) LayoutInflater.from(context).inflate(
						R.layout.list_item_status, null);
			} else {
				container = (ViewGroup) convertView;
			}

			// the status item
			final Status status = (Status) statuses.get(position);

			// Main content
			final User mUser = status.mUser;
			if (mUser != null) {
				TextView userTv = (TextView) container
						.findViewById(R.id.status__screen_name);
				userTv.setText(mUser.mScreenName);
				AsyncImageView userPic = (AsyncImageView) container
						.findViewById(R.id.status__avatar);
				// The large avatar is preferred, and the profile image url is used when it is
				// null.
				userPic.setImageUrl(1,
						mUser.mAvatarLarge != null ? mUser.mAvatarLarge
								: mUser.mProfileImageUrl);
				if (mUser.mVerified) {
					container.findViewById(R.id.status__v_icon).setVisibility(
							View.VISIBLE);
				} else {
					container.findViewById(R.id.status__v_icon).setVisibility(
							View.GONE);
				}

			} else {
				// A recycled row must not keep the previous status's author.
				((TextView) container.findViewById(R.id.status__screen_name)).setText("");
				((AsyncImageView) container.findViewById(R.id.status__avatar)).setImageUrl(1, null);
				container.findViewById(R.id.status__v_icon).setVisibility(View.GONE);
			}

			TextView timeTv = (TextView) container
					.findViewById(R.id.status__time);
			timeTv.setText(DisplayUtils.formatTime(status.mTimeStamp));

			TextView statusTv = (TextView) container
					.findViewById(R.id.status__text_content);
			// The view shows whatever getSpannableValue builds from mText with this context, and
			// the shared touch listener is attached on every bind.
			statusTv.setText(status.getSpannableValue(status.mText, context));
			statusTv.setOnTouchListener(touchListener);

			// Possibly also show the bitmap
			int quality = AppSettings.getInstance(context)
					.getPictureShowQuality();
			String picSrc = status.mBMiddlePic;
			// Quality 0 shows no picture, 1 the thumbnail, and any other value the middle picture.
			if (quality == 0) {
				picSrc = null;
			} else if (quality == 1) {
				picSrc = status.mThumbnailPic;
			}

			AsyncImageView picView = (AsyncImageView) container
					.findViewById(R.id.status__picture);
			ImageView gifIcon = (ImageView) container
					.findViewById(R.id.status__gif_icon);
			GridView picGrid = (GridView) container
					.findViewById(R.id.multi_image_grid);
			boolean isGif = false;
			if (picSrc != null) {
				// endsWith is case-sensitive, so for example a url ending in .GIF shows no gif
				// icon. The check also looks only at the chosen single url, even when the grid is
				// shown.
				isGif = picSrc.endsWith(".gif");
			}

			if (isGif) {
				gifIcon.setVisibility(View.VISIBLE);
			} else {
				gifIcon.setVisibility(View.GONE);
			}

			// A null or blank url hides both the single picture and the grid.
			if (picSrc == null || "".equals(picSrc.trim())) {
				picView.setVisibility(View.GONE);
				picGrid.setVisibility(View.GONE);
			} else {
				// several pictures go into the grid, a single one into the image view
				if (status.mPicList != null && status.mPicList.size() > 1) {
					picView.setVisibility(View.GONE);
					picGrid.setVisibility(View.VISIBLE);
					// The tag lets onItemClick find the status this grid belongs to.
					picGrid.setTag(status);
					picGrid.setOnItemClickListener(this);
					// The grid helper is shared with TimelineAdapter and is passed false here,
					// whereas bindRetweet passes true for the retweet grid.
					TimelineAdapter.setupPictureGrid(picGrid, status, false, context);
				} else {
					picView.setVisibility(View.VISIBLE);
					picGrid.setVisibility(View.GONE);
					picView.setImageUrl(0, picSrc);
				}
			}

			// The tag is set even when the picture is hidden. onClick ignores views without a
			// Status tag.
			picView.setTag(status);
			// The same adapter listens on every picture view, and onClick sorts them out by view
			// id and tag.
			picView.setOnClickListener(this);

			// Now we have three possible sections.
			// The status might be a retweet, might have an attached image, or
			// both.
			// Get the container for the following part

			ViewGroup retweetContainer = (ViewGroup) container
					.findViewById(R.id.status__retweet_container);

			if (showRetweets) {
				if (status.mRetweetedStatus == null) {
					// Remove the retweet stuff
					retweetContainer.setVisibility(View.GONE);

				} else {
					// Make sure we can see it
					retweetContainer.setVisibility(View.VISIBLE);
					// bindRetweet only runs when the section is visible, so a hidden section may
					// keep the previous status's content, unseen, until it is next bound.
					bindRetweet(status.mRetweetedStatus, retweetContainer);
				}

			} else {
				// Remove the retweet stuff
				retweetContainer.setVisibility(View.GONE);
			}

			// Now bind the buttons
			long statusId = status.mId;
			String statusContentText = status.mText;
			String userName = mUser != null ? mUser.mScreenName : null;
			// True whenever the status wraps a retweeted status.
			boolean isReposted = (status.mRetweetedStatus == null ? false
					: true);

			// Set click handlers
			container.findViewById(R.id.status__comment_button)
					.setOnClickListener(
							new CommentClickListener(this, statusId, status));

			// A fresh listener is created on every bind and replaces the one attached for the
			// row's previous status, so a click always reposts what the row currently shows.
			container.findViewById(R.id.status__repost_button)
					.setOnClickListener(
							new MentionRepostListener(this, statusId,
									isReposted, statusContentText, userName,
									status));

			// Show delete button if it's your own status
			long loggedinUserId = AppSettings.getInstance(context)
					.getCurrentUserId();
			TextView deleteBtn = (TextView) container
					.findViewById(R.id.status__delete_button);
			// Delete shows only when the author is the logged-in user. The listener is attached
			// either way, but a GONE view receives no clicks.
			if (mUser != null && loggedinUserId == mUser.mId) {
				deleteBtn.setVisibility(View.VISIBLE);
			} else {
				deleteBtn.setVisibility(View.GONE);
			}

			// This listener is also rebuilt on every bind, so the prompt always refers to this
			// row's current status.
			deleteBtn.setOnClickListener(new MentionDeletePromptListener(this, status));

		}

		return container;
	}

	/**
	 * Binds the retweet details to the given view
	 */
	private void bindRetweet(Status retweetedStatus,
			ViewGroup retweetContainer) {

		// The author of the retweeted status
		String retweetUser = null;
		// Without a user, the retweeted text appears without the "@name: " prefix, e.g. "text"
		// instead of "@name: text".
		if (retweetedStatus.mUser != null) {
			retweetUser = "@" + retweetedStatus.mUser.mScreenName + ": ";
		}

		// The main status
		String retweetContent = retweetUser == null ? retweetedStatus.mText
				: retweetUser + retweetedStatus.mText;

		TextView statusTv = (TextView) retweetContainer
				.findViewById(R.id.retweeted_status__text_content);
		// The prefixed string, not mText alone, is converted, so the author name shares one text
		// view with the body.
		statusTv.setText(retweetedStatus.getSpannableValue(retweetContent,
				context));
		statusTv.setOnTouchListener(touchListener);

		// Possibly also show the bitmap
		int quality = AppSettings.getInstance(context).getPictureShowQuality();
		// Read from AppSettings again, the quality picks the retweet's picture by the same rule as
		// the main status.
		String picSrc = retweetedStatus.mBMiddlePic;
		if (quality == 0) {
			picSrc = null;
		} else if (quality == 1) {
			picSrc = retweetedStatus.mThumbnailPic;
		}

		AsyncImageView picView = (AsyncImageView) retweetContainer
				.findViewById(R.id.retweeted_status__picture);
		ImageView gifIcon = (ImageView) retweetContainer
				.findViewById(R.id.retweeted_status__gif_icon);
		GridView picGrid = (GridView) retweetContainer
				.findViewById(R.id.retweeted_multi_image_grid);
		boolean isGif = false;
		if (picSrc != null) {
			isGif = picSrc.endsWith(".gif");
		}

		if (isGif) {
			gifIcon.setVisibility(View.VISIBLE);
		} else {
			gifIcon.setVisibility(View.GONE);
		}

		if (picSrc == null || "".equals(picSrc.trim())) {
			picView.setVisibility(View.GONE);
			picGrid.setVisibility(View.GONE);
		} else {
			// several pictures go into the grid, a single one into the image view
			if (retweetedStatus.mPicList != null
					&& retweetedStatus.mPicList.size() > 1) {
				picView.setVisibility(View.GONE);
				picGrid.setVisibility(View.VISIBLE);
				// Tagged with the retweeted status rather than the wrapping one, so a tap in this
				// grid opens the gallery over the retweet's pictures.
				picGrid.setTag(retweetedStatus);
				picGrid.setOnItemClickListener(this);
				TimelineAdapter.setupPictureGrid(picGrid, retweetedStatus, true, context);
			} else {
				picView.setVisibility(View.VISIBLE);
				picGrid.setVisibility(View.GONE);
				picView.setImageUrl(0, picSrc);
			}
		}

		// The single picture works the same way: its tag is the retweeted status, which onClick
		// passes to the gallery.
		picView.setTag(retweetedStatus);
		picView.setOnClickListener(this);

		// Hide the comment and retweet counters
		TextView commentsTv = (TextView) retweetContainer
				.findViewById(R.id.retweeted_status__has_comments);
		// Both counters are hidden on every bind and no branch shows them, so the retweet section
		// here never shows its counts.
		commentsTv.setVisibility(View.GONE);
		TextView retweetsTv = (TextView) retweetContainer
				.findViewById(R.id.retweeted_status__has_retweets);
		retweetsTv.setVisibility(View.GONE);

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// A tap inside a picture grid has the grid as the item's parent. It opens the gallery at
		// the tapped picture and returns before the list logic.
		if ((view.getParent() instanceof GridView)) {
			GridView gridView = (GridView) (view.getParent());
			if (gridView.getTag() != null
					&& gridView.getTag() instanceof Status) {
				Status s = (Status) gridView.getTag();
				// Here position is the index of the tapped cell within the grid and becomes the
				// gallery's starting picture, e.g. 2 opens at the third picture.
				GalleryLauncher.openGalleryAt(context, s, position);
			}
			return;
		}

		int itemPos = position;

		// List positions include header rows, e.g. with one header, position 3 is status 2.
		if (parent instanceof ListView) {
			itemPos -= ((ListView) parent).getHeaderViewsCount();
		}

		// Header and footer rows map outside the list and are ignored.
		if (itemPos >= getCount() || itemPos < 0)
			return;

		// Load the relevant status bean and open its detail view
		Status s = (Status) statuses.get(itemPos);

		openDetail(s);

	}

	/**
	 * Starts WeiboDetailActivity without FLAG_ACTIVITY_NEW_TASK, unlike MentionRepostListener, so
	 * context must be an Activity for this call to work.
	 */
	private void openDetail(Status data) {
		Intent i = new Intent(context, WeiboDetailActivity.class);

		Bundle args = new Bundle();
		// The whole bean travels as a Serializable extra.
		args.putSerializable("status_id_status", data);
		i.putExtras(args);
		context.startActivity(i);
	}

	@Override
	public void onClick(View v) {
		// Only the two picture views are handled. Both open the gallery at the url the view
		// currently shows.
		switch (v.getId()) {
		// These ids belong to the picture views that getView and bindRetweet register, and any
		// other view using this listener falls through the switch untouched.
		case R.id.status__picture:
		case R.id.retweeted_status__picture:
			if (v != null && v instanceof AsyncImageView && v.getTag() != null
					&& v.getTag() instanceof Status) {
				AsyncImageView pic = (AsyncImageView) v;
				// The url read back is the one set at bind time, so it follows the quality setting
				// at that moment, e.g. the thumbnail url when quality was 1.
				String picSrc = pic.getImageUrl();
				Status s = (Status) pic.getTag();
				GalleryLauncher.openGalleryFromUrl(context, s, picSrc);
			}
			break;
		}
	}

	/**
	 * Shows a confirmation dialog before deleting
	 */
	final void showDeleteDialog(final Status status) {
		// Cancelling the dialog goes to CancelListener, the negative button to
		// MentionDismissListener and the positive button to DeleteConfirmListener with this
		// status, and each of them gets this adapter.
		new AlertDialog.Builder(context)
				.setOnCancelListener(new CancelListener(this))
				.setTitle(R.string.tweet_delete)
				.setMessage(R.string.delete_data_tip)
				.setPositiveButton(R.string.ok, new DeleteConfirmListener(this,
						status))
				.setNegativeButton(R.string.cancel, new MentionDismissListener(this))
				.show();
	}

}
