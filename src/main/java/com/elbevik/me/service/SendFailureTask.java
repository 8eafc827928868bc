package com.elbevik.me.service;

import android.widget.Toast;

import com.elbevik.me.R;
import com.elbevik.me.data.DraftManager;

class SendFailureTask implements Runnable {

    final SendService service;
    final SendRequestListener request;

    SendFailureTask(SendRequestListener request) {
        this.service = request.service;
        this.request = request;
    }

    @Override
    public void run() {
        Toast.makeText(service, service.getResources().getString(R.string.toast_send_failed),
                                        Toast.LENGTH_SHORT).show();
        if (request.draft != null) {
            request.draft.mIsSending = false;
            boolean insert = request.wasDraft ? false : true;
            DraftManager.getInstance(service.getApplicationContext()).updateDraft(
                                                            request.draft, insert);
        }
    }
}
