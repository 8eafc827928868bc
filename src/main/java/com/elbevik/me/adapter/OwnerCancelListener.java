/*
 * Cancel handler for a comment adapter's dialog that does nothing when the dialog is cancelled.
 */
package com.elbevik.me.adapter;

import android.content.DialogInterface;

class OwnerCancelListener implements DialogInterface.OnCancelListener {
  final CommentAdapter owner;

  OwnerCancelListener(CommentAdapter owner) {
    this.owner = owner;
  }

  public void onCancel(DialogInterface dialog) {
    /*
     * do nothing
     */
  }
}
