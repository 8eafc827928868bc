package com.elbevik.me.service;

import android.widget.Toast;

import com.elbevik.me.R;
import com.elbevik.me.data.DraftManager;

class SendSuccessTask implements Runnable {

    final SendService service;

    SendSuccessTask(SendService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Toast.makeText(service, service.getResources().getString(R.string.toast_send_succeed),
                Toast.LENGTH_SHORT).show();
        if (service.draft != null) {
            DraftManager.getInstance(service.getApplicationContext()).deleteDraft(
                                            service.draft, service.wasDraft);
        }
    }
}
