package com.elbevik.me;

import android.content.DialogInterface;

class SendDismissListener implements DialogInterface.OnClickListener {

    final SendActivity activity;

    SendDismissListener(SendActivity activity) {
        this.activity = activity;
    }

    /**
     * This button only closes the dialog and leaves the editor's content untouched.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
