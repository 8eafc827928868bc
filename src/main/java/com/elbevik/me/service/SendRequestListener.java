package com.elbevik.me.service;

import com.elbevik.me.data.bean.Draft;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

/**
 * Hands one send's result to the main thread with that send's draft, which a later send's
 * prepareSend would otherwise replace before the answer comes.
 */
class SendRequestListener implements RequestListener {

    final SendService service;
    final Draft draft;
    final boolean wasDraft;

    SendRequestListener(SendService service) {
        this.service = service;
        this.draft = service.draft;
        this.wasDraft = service.wasDraft;
    }

    @Override
    public void onComplete(String response) {
        service.handler.post(new SendSuccessTask(this));
    }

    @Override
    public void onError(WeiboException e) {
        service.handler.post(new SendFailureTask(this));
    }

    @Override
    public void onIOException(IOException e) {
        service.handler.post(new SendFailureTask(this));
    }
}
