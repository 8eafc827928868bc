/*
 * Click listener that hands its stored Comment to CommentAdapter.showCommentDialog.
 */
package com.elbevik.me.adapter;

import android.view.View;

import com.elbevik.me.data.bean.Comment;

/**
 * Opens the owner's dialog for the comment captured when this listener was created.
 */
class CommentDeletePromptListener implements View.OnClickListener {
	final CommentAdapter owner;

	/**
	 * The comment is fixed at construction, so acting on a different comment needs a new listener.
	 */
	private final Comment comment;

	CommentDeletePromptListener(CommentAdapter owner, Comment comment) {
		this.owner = owner;
		this.comment = comment;
	}
	@Override
	public void onClick(View v) {
		owner.showCommentDialog(comment);
	}

}
