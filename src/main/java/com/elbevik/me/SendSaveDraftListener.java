/*
 * Dialog button handler that saves the SendActivity's current text, and its image if one was
 * chosen, as a draft stamped with the current time. It then finishes the activity.
 */
package com.elbevik.me;

import android.content.DialogInterface;

import com.elbevik.me.data.DraftManager;
import com.elbevik.me.data.bean.Draft;

class SendSaveDraftListener implements
        DialogInterface.OnClickListener {
    final SendActivity activity;

    SendSaveDraftListener(SendActivity sendActivity) {
        this.activity = sendActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Draft draft = new Draft();
        draft.mTime = System.currentTimeMillis();
        draft.mText = this.activity.contentEdit.getText().toString();
        // mImgPath is set only when an image URI exists, so drafts without an image keep the
        // field's default.
        if (this.activity.imageUri != null)
            draft.mImgPath = this.activity.imageUri.toString();
        // The draft is saved through the application context before finish, so the save does not
        // depend on the closing activity.
        DraftManager.getInstance(this.activity.getApplicationContext()).saveDraft(draft, true);
        this.activity.finish();
    }
}
