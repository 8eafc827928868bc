/*
 * Binds a list of comments to comment_item rows, showing author, time, linked text and a quote of
 * the replied comment or commented status. Each row gets reply and delete actions. getView builds
 * fresh CommentReplyListener and CommentDeletePromptListener objects on every bind, and
 * showCommentDialog builds a delete confirmation around DeleteCommentListener. The comment list
 * and status service are set from outside. onItemClick opens the tapped comment's status in
 * WeiboDetailActivity.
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
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.me.R;
import com.elbevik.me.WeiboDetailActivity;
import com.elbevik.me.data.AppSettings;
import com.elbevik.me.data.bean.Comment;
import com.elbevik.me.data.bean.Status;
import com.elbevik.me.data.bean.User;
import com.elbevik.me.service.weibo.StatusService;
import com.elbevik.me.support.LinkTouchListener;
import com.elbevik.me.util.DisplayUtils;
import com.elbevik.me.view.AsyncImageView;

import java.util.List;

public class CommentAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    Context context;
    /**
     * Package-visible like context and comments, and set only through setService.
     */
    StatusService statusService;
    List<Comment> comments;
    /**
     * No method of this class changes it, so every row shows the reply quote block.
     */
    private boolean showReply = true;
    /**
     * One LinkTouchListener instance is shared by every content and quote text view this adapter
     * binds.
     */
    private View.OnTouchListener touchListener = new LinkTouchListener();

    public CommentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Set the status service.
     *
     * @param statusService the status service.
     */
    public void setService(StatusService statusService) {
        this.statusService = statusService;
    }

    /**
     * Set the comments to be displayed.
     *
     * @param comments the comments to be set
     */
    public void setComments(List<Comment> comments) {
        // Only the reference is stored, with no copy; the list view redraws after
        // notifyDataSetChanged.
        this.comments = comments;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows before setComments.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        // Only a null list is guarded; an index past the end still throws from List.get.
        return comments == null ? null : comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns null rather than a row view when there is no list or the position is past its
        // end.
        if (comments == null || comments.size() <= position)
            return null;
        // A recycled view is reused as is, so it must be a comment_item layout because its
        // children are looked up by id.
        ViewGroup convert = convertView == null ? (ViewGroup) LayoutInflater.from(context).inflate(R.layout.comment_item, null) : (ViewGroup) convertView;
        Comment comment = comments.get(position);
        User user = comment.mUser;
        if (user != null) {
            // Set the name
            TextView nameTextView = (TextView) convert.findViewById(R.id.user_name);
            nameTextView.setText(user.mScreenName);
            // Set the avatar
            AsyncImageView avatarImageView = (AsyncImageView) convert.findViewById(R.id.user_profile_image);
            avatarImageView.setImageUrl(1, user.mProfileImageUrl);
            // Set the verified icon
            if (user.mVerified) {
                convert.findViewById(R.id.user_verified_icon).setVisibility(
                        View.VISIBLE);
            } else {
                convert.findViewById(R.id.user_verified_icon).setVisibility(
                        View.GONE);
            }
        } else {
            // A recycled row must not keep the previous comment's author.
            ((TextView) convert.findViewById(R.id.user_name)).setText("");
            ((AsyncImageView) convert.findViewById(R.id.user_profile_image)).setImageUrl(1, null);
            convert.findViewById(R.id.user_verified_icon).setVisibility(View.GONE);
        }
        // Set the time
        TextView timeTextView = (TextView) convert.findViewById(R.id.status_time);
        // Whether a time is shown depends on mDate, but the shown text is formatted from
        // mTimeStamp.
        if (comment.mDate != null)
            timeTextView.setText(DisplayUtils.formatTime(comment.mTimeStamp));
        else
            timeTextView.setText("");
        // Set the content
        TextView contentTextView = (TextView) convert.findViewById(R.id.comment);
        // The touch listener is set again on every bind so links inside the spannable text respond
        // on recycled rows too.
        contentTextView.setText(comment.getSpannableValue(comment.mText, context));
        contentTextView.setOnTouchListener(touchListener);
        if (!showReply) {
            convert.findViewById(R.id.reply_text_layout).setVisibility(View.GONE);
        } else {
            TextView repliedTextView = (TextView) convert.findViewById(R.id.reply_text);
            String repliedValue;
            // Prefers the replied comment's text when it is non-empty. Otherwise it quotes the
            // commented status, if the comment has one.
            if (comment.mReplyComment != null && comment.mReplyComment.mText != null && comment.mReplyComment.mText.length() > 0)
                repliedValue = context.getResources().getString(R.string.recomment_string) + comment.mReplyComment.mText;
            else
                repliedValue = context.getResources().getString(R.string.retweet_string) + (comment.mStatus != null ? comment.mStatus.mText : "");
            // Both quote forms go through getSpanCommentedValue, so the prefix string and the
            // quoted text are styled together.
            repliedTextView.setText(comment.getSpanCommentedValue(repliedValue, context));
            repliedTextView.setOnTouchListener(touchListener);
        }
        // Comment the status
        long statusId = comment.mStatus != null ? comment.mStatus.mId : 0;
        long commentId = comment.mId;
        // The screen name defaults to a single space when the comment has no user.
        String screenName = " ";
        if (null != user) {
            screenName = user.mScreenName;
        }
        // A new reply listener on each bind means a recycled row always carries the current
        // comment's ids and name.
        convert.findViewById(R.id.reply).setOnClickListener(new CommentReplyListener(this, statusId, commentId, screenName, comment));
        // Delete the comment
        boolean enableDelete = false;
        long currentId = AppSettings.getInstance(context).getCurrentUserId();
        // Delete is offered to the comment's author or to the owner of the commented status. For
        // example, with current id 42 and a comment by user 7 on a status by 42, the button is
        // shown.
        if ((user != null && currentId == user.mId) || (comment.mStatus != null && null != comment.mStatus.mUser && comment.mStatus.mUser.mId == currentId)) {
            enableDelete = true;
        }
        TextView deleteTextView = (TextView) convert.findViewById(R.id.delete);
        if (enableDelete)
            deleteTextView.setVisibility(View.VISIBLE);
        else
            deleteTextView.setVisibility(View.GONE);
        // The delete listener is attached even when the button is hidden; a GONE view receives no
        // taps.
        deleteTextView.setOnClickListener(new CommentDeletePromptListener(this, comment));
        return convert;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header rows, so they are subtracted first: with one header,
        // tapped position 3 becomes comment index 2.
        if (parent instanceof ListView) {
            position -= ((ListView) parent).getHeaderViewsCount();
        }
        // Negative or beyond-count positions are header or footer rows and are ignored, as is a
        // comment without a status.
        if (position < getCount() && position >= 0) {
            Status status = comments.get(position).mStatus;
            if (status != null) {
                openStatus(status);
            }
        }
    }

    private void openStatus(Status status) {
        // Unlike StatusAdapter.openStatus, no FLAG_ACTIVITY_NEW_TASK is set, so the context should
        // be an Activity.
        Intent intent = new Intent(context, WeiboDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("status_id_status", status);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Confirm runs DeleteCommentListener for this comment. The cancel button uses DismissListener,
     * and cancelling by back or outside touch uses OwnerCancelListener.
     */
    void showCommentDialog(Comment comment) {
        new AlertDialog.Builder(context)
                .setOnCancelListener(new OwnerCancelListener(this))
                .setTitle(
                        R.string.comment_delete)
                .setMessage(
                        R.string.delete_comment_confirm)
                .setPositiveButton(
                        R.string.delete_ok_button,
                        new DeleteCommentListener(this, comment))
                .setNegativeButton(
                        R.string.cancel_button,
                        new DismissListener(this))
                .show();
    }

}
