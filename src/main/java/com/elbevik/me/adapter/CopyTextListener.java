/*
 * Copies a status's text to the system clipboard when its copy button is tapped and confirms with
 * a short toast.
 */
package com.elbevik.me.adapter;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.elbevik.me.R;

class CopyTextListener implements View.OnClickListener {
    final StatusAdapter adapter;
    private final String statusText;

    CopyTextListener(StatusAdapter adapter, String statusText) {
        this.adapter = adapter;
        this.statusText = statusText;
    }

    @Override
    public void onClick(View view) {
        // The service is cast to the android.text ClipboardManager type.
        ClipboardManager clipboardManager = (ClipboardManager) this.adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // An IllegalStateException from the clipboard still shows the success toast. Any other
        // exception is swallowed with no message, and the toast inside the try is skipped.
        try {
            clipboardManager.setText(this.statusText);
            Toast.makeText(this.adapter.context, R.string.copy_success, Toast.LENGTH_SHORT).show();
        } catch (IllegalStateException e) {
            Toast.makeText(this.adapter.context, R.string.copy_success, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }
}
