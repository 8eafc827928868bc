/*
 * Dialog button handler bound to a SendActivity. The activity reference is stored but never read
 * in this class, and the button index is ignored.
 */
package com.elbevik.me;

import android.content.DialogInterface;

class SendClearDismissListener implements DialogInterface.OnClickListener {

    final SendActivity activity;

    SendClearDismissListener(SendActivity activity) {
        this.activity = activity;
    }

    /**
     * This button only closes the dialog and leaves the editor's content untouched.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
