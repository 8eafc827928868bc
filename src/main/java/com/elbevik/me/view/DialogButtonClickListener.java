package com.elbevik.me.view;

import android.content.DialogInterface;
import android.view.View;

/**
 * Routes a button view's click to a dialog listener with the button's "which" code, then closes
 * the dialog.
 */
class DialogButtonClickListener implements View.OnClickListener {

    private ThemedDialog dialog;

    private DialogInterface.OnClickListener listener;

    private int which;

    public DialogButtonClickListener(
            ThemedDialog dialog,
            DialogInterface.OnClickListener listener,
            int which
    ) {

        this.dialog = dialog;
        this.listener = listener;
        this.which = which;
    }

    public void onClick(View view) {

        // The listener runs before the dialog closes; a null listener still closes it.
        if (listener != null) {

            listener.onClick(dialog, which);
        }
        try {

            dialog.dismiss();
            dialog.cancel();
        }
        catch (Exception e) {

            // ignore
        }
    }
}
