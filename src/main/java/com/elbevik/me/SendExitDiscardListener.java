/*
 * Dialog button handler that ends SendActivity whatever button index it receives, since which is
 * never checked.
 */
package com.elbevik.me;

import android.content.DialogInterface;

class SendExitDiscardListener implements
        DialogInterface.OnClickListener {
    final SendActivity activity;

    SendExitDiscardListener(SendActivity sendActivity) {
        this.activity = sendActivity;
    }

    /**
     * This button closes the activity without saving the typed text as a draft.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
