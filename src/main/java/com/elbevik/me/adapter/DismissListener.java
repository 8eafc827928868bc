/*
 * Dialog click handler for the comment adapter that deliberately takes no action when called.
 */
package com.elbevik.me.adapter;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
  final CommentAdapter owner;

  DismissListener(CommentAdapter owner) {
    this.owner = owner;
  }

  public void onClick(DialogInterface dialog, int which) {
    /*
     * do nothing
     */
  }
}
