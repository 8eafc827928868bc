/*
 * Deletes one comment on click: it leaves the owning adapter's list at once, no row stays
 * expanded, the list redraws, and the deletion reaches the repository only when one is set.
 */
package com.elbevik.me.adapter;

import android.view.View;

import com.elbevik.me.data.bean.Comment;

class DeleteClickListener implements View.OnClickListener {
  final StatusCommentAdapter owner;
  private final Comment comment;

  DeleteClickListener(final StatusCommentAdapter owner, final Comment comment) {
    this.owner = owner;
    this.comment = comment;
  }

  @Override
  public void onClick(View view) {
    owner.comments.remove(comment);
    owner.expandedPosition = -1;
    owner.notifyDataSetChanged();
    if (owner.repository != null) {
      owner.repository.destroyComment(comment.mId);
    }
  }
}
