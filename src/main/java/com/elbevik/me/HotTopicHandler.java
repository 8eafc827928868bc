package com.elbevik.me;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HotTopicHandler extends Handler {
    final HotTopicActivity activity;

    HotTopicHandler(HotTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.adapter.setResponse((String) msg.obj);
            activity.adapter.notifyDataSetChanged();
            activity.refreshView.setVisibility(View.VISIBLE);
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
