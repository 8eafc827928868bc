/*
 * Starts SendActivity to reply to one comment, packing the reply target into intent extras that
 * are looked up by key.
 */
package com.elbevik.me.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elbevik.me.SendActivity;
import com.elbevik.me.data.bean.Comment;
import com.elbevik.me.service.SendService;

/**
 * Opens SendActivity to reply to one comment (issue_type 4). It carries the status id, the replied
 * comment id, the screen name and the comment's status.
 */
class CommentReplyListener implements View.OnClickListener {
	final CommentAdapter owner;

	/**
	 * The ids and the name are fixed when the listener is built, so each comment row needs its own
	 * listener.
	 */
	private final long statusId;
	private final long replyCommentId;
	private final String screenName;
	private final Comment comment;
	CommentReplyListener(CommentAdapter owner, long statusId,
			long replyCommentId, String screenName, Comment comment) {
		this.owner = owner;
		this.statusId = statusId;
		this.replyCommentId = replyCommentId;
		this.screenName = screenName;
		this.comment = comment;
	}

	@Override
	public void onClick(View v) {
    	Intent intent = new Intent(owner.context, SendActivity.class);
        Bundle bundle = new Bundle();
        // These key strings must match the keys SendActivity reads, or the reply target arrives
        // empty.
        bundle.putInt("issue_type", SendService.SEND_TYPE_RE_REPLY);
        bundle.putLong("comment_status_id", statusId);
        bundle.putLong("reply_comment_id", replyCommentId);
        bundle.putString("user_screen_name", screenName);
        // Intent extras are marshalled when the activity starts, so changes SendActivity makes to
        // this status do not reach comment.mStatus.
        bundle.putSerializable("status_id_status", comment.mStatus);
        intent.putExtras(bundle);
        // FLAG_ACTIVITY_NEW_TASK lets owner.context start an activity even when it is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.context.startActivity(intent);
	}
}
