/*
 * Weibo request callback that discards every result: responses and errors are ignored, and an I/O
 * failure is wrapped in a WeiboException and passed to the empty onError.
 */
package com.elbevik.me.adapter;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

class EmptyRequestListener implements RequestListener {

    @Override
    public void onComplete(String response) {
    }

    @Override
    public void onIOException(IOException e) {
        onError(new WeiboException(e));
    }

    @Override
    public void onError(WeiboException e) {
    }
}
