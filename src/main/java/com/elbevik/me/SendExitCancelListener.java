/*
 * Ends SendActivity when its dialog is cancelled, for example by the back key, so cancelling acts
 * like choosing to leave.
 */
package com.elbevik.me;

import android.content.DialogInterface;

class SendExitCancelListener implements
        DialogInterface.OnCancelListener {
    final SendActivity activity;

    SendExitCancelListener(SendActivity sendActivity) {
        this.activity = sendActivity;
    }

    /**
     * Cancelling the dialog closes the activity without saving a draft.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
