package com.elbevik.me.service;

import android.widget.Toast;

import com.elbevik.me.R;
import com.elbevik.me.data.DraftManager;

class SendSuccessTask implements Runnable {

    final SendService service;
    final SendRequestListener request;

    SendSuccessTask(SendRequestListener request) {
        this.service = request.service;
        this.request = request;
    }

    @Override
    public void run() {
        Toast.makeText(service, service.getResources().getString(R.string.toast_send_succeed),
                Toast.LENGTH_SHORT).show();
        if (request.draft != null) {
            DraftManager.getInstance(service.getApplicationContext()).deleteDraft(
                                            request.draft, request.wasDraft);
        }
    }
}
