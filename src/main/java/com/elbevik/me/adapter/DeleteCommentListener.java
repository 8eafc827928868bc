/*
 * Dialog button handler that removes one comment from the owning adapter's list and redraws it,
 * then asks the status service to destroy the comment by id when that service is set.
 */
package com.elbevik.me.adapter;

import android.content.DialogInterface;

import com.elbevik.me.data.bean.Comment;

class DeleteCommentListener implements DialogInterface.OnClickListener {
  final CommentAdapter owner;
  private final Comment comment;

  DeleteCommentListener(final CommentAdapter owner, final Comment comment) {
    this.owner = owner;
    this.comment = comment;
  }

  public void onClick(DialogInterface dialog, int which) {
    owner.comments.remove(comment);
    owner.notifyDataSetChanged();
    if (owner.statusService != null) {
      owner.statusService.destroyComment(comment.mId);
    }
  }
}
