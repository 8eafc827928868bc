/*
 * Dialog button handler that empties the held SendActivity's content editor on every click,
 * whichever button was pressed, since the which argument is ignored.
 */
package com.elbevik.me;

import android.content.DialogInterface;

class SendClearListener implements DialogInterface.OnClickListener {

    final SendActivity activity;

    SendClearListener(SendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.contentEdit.setText("");
    }
}
