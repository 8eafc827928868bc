/*
 * Copies a fixed text to the system clipboard when a view is clicked and confirms with a short
 * toast, using the owning adapter's context both to look up the clipboard service and to show the
 * toast.
 */
package com.elbevik.me.adapter;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.elbevik.me.R;

class CopyClickListener implements View.OnClickListener {
  final StatusCommentAdapter owner;
  private final String text;

  CopyClickListener(final StatusCommentAdapter owner, final String text) {
    this.owner = owner;
    this.text = text;
  }

  public void onClick(View v) {
    ClipboardManager clipboardManager = (ClipboardManager) owner.context.getSystemService(Context.CLIPBOARD_SERVICE);
    try {
      clipboardManager.setText(text);
      Toast.makeText(owner.context, R.string.copy_successful_comment, Toast.LENGTH_SHORT).show();
    } catch (IllegalStateException e) {
      Toast.makeText(owner.context, R.string.copy_successful_comment, Toast.LENGTH_SHORT).show();
    } catch (Exception e) {
    }
  }
}
