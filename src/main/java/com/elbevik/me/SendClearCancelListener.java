/*
 * Dialog cancel handler bound to a SendActivity. The activity reference is stored but never read
 * in this class.
 */
package com.elbevik.me;

import android.content.DialogInterface;

class SendClearCancelListener implements DialogInterface.OnCancelListener {
    final SendActivity activity;

    SendClearCancelListener(SendActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancelling the dialog does nothing, so the editor keeps its current text.
     */
    @Override
    public void onCancel(DialogInterface di) {
    }
}
