/*
 * Applies hot-topic results on the handler's thread. A what of 0 carries the response string, 1
 * signals failure, and other codes are ignored.
 */
package com.elbevik.me;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class HotTopicHandler extends Handler {
    final HotTopicActivity activity;

    HotTopicHandler(HotTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // The response is parsed into the adapter before it is notified, and the list becomes
            // visible only now.
            activity.adapter.setResponse((String) msg.obj);
            activity.adapter.notifyDataSetChanged();
            activity.refreshView.setVisibility(View.VISIBLE);
            activity.progressBar.setVisibility(View.GONE);
        } else if (msg.what == 1) {
            // On failure the list stays as it was, and only the spinner is removed.
            activity.progressBar.setVisibility(View.GONE);
            Toast.makeText(activity, R.string.error_info, Toast.LENGTH_SHORT).show();
        }
    }
}
