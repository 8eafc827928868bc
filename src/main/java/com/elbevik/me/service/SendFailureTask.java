package com.elbevik.me.service;

import android.widget.Toast;

import com.elbevik.me.R;
import com.elbevik.me.data.DraftManager;

class SendFailureTask implements Runnable {

    final SendService service;

    SendFailureTask(SendService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Toast.makeText(service, service.getResources().getString(R.string.toast_send_failed),
                                        Toast.LENGTH_SHORT).show();
        if (service.draft != null) {
            service.draft.mIsSending = false;
            DraftManager.getInstance(service.getApplicationContext()).updateDraft(
                                                            service.draft, !service.wasDraft);
        }
    }
}
