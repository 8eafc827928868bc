/*
 * Opens the send screen in reply-to-comment mode on click, passing the status id, the id of the
 * comment being replied to, the user's screen name and the comment's status as intent extras.
 */
package com.elbevik.me.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elbevik.me.SendActivity;
import com.elbevik.me.data.bean.Comment;
import com.elbevik.me.service.SendService;

class ReplyClickListener implements View.OnClickListener {
  final StatusCommentAdapter owner;
  private final long statusId;
  private final long replyCommentId;
  private final String screenName;
  private final Comment comment;

  ReplyClickListener(final StatusCommentAdapter owner, 
      final long statusId, 
      final long replyCommentId, 
      final String screenName,
      final Comment comment) {
    this.owner = owner;
    this.statusId = statusId;
    this.replyCommentId = replyCommentId;
    this.screenName = screenName;
    this.comment = comment;
  }

  public void onClick(View v) {
    Intent intent = new Intent(owner.context, SendActivity.class);
    Bundle bundle = new Bundle();
    bundle.putInt("issue_type", SendService.SEND_TYPE_RE_REPLY);

    bundle.putLong("comment_status_id", statusId);
    bundle.putLong("reply_comment_id", replyCommentId);
    bundle.putString("user_screen_name", screenName);
    
    // Dereferences the comment, so a null comment would fail at click time rather than at
    // construction.
    bundle.putSerializable("status_id_status", comment.mStatus);
    intent.putExtras(bundle);
    // Needed because the adapter's context may not be an activity, and starting an activity from a
    // non-activity context without this flag throws.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    owner.context.startActivity(intent);
  }
}
