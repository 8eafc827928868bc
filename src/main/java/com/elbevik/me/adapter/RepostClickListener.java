/*
 * Opens the send screen in repost mode on click, passing the status id to repost, its text, the
 * user's screen name and the comment's status as intent extras, with the reposted flag always set
 * to true.
 */
package com.elbevik.me.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elbevik.me.SendActivity;
import com.elbevik.me.data.bean.Comment;
import com.elbevik.me.service.SendService;

class RepostClickListener implements View.OnClickListener {
  final StatusCommentAdapter owner;
  private final long repostStatusId;
  private final String repostText;
  private final String screenName;
  private final Comment comment;

  RepostClickListener(final StatusCommentAdapter owner,
                      final long repostStatusId,
                      final String repostText,
                      final String screenName,
                      final Comment comment) {
    this.owner = owner;
    this.repostStatusId = repostStatusId;
    this.repostText = repostText;
    this.screenName = screenName;
    this.comment = comment;
  }

  public void onClick(View v) {
    Intent intent = new Intent(owner.context, SendActivity.class);
    Bundle bundle = new Bundle();
    bundle.putInt("issue_type", SendService.SEND_TYPE_REPOST);

    bundle.putLong("repost_status_id", repostStatusId);
    bundle.putBoolean("status_is_reposted", true);
    bundle.putString("repost_status_text", repostText);
    bundle.putString("user_screen_name", screenName);
    
    // The comment is dereferenced here, so it must be non-null when the click happens.
    bundle.putSerializable("status_id_status", comment.mStatus);
    intent.putExtras(bundle);
    // Required when the adapter's context is not an activity, since starting an activity from such
    // a context without this flag throws an exception.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    owner.context.startActivity(intent);
  }
}
