/*
 * Bar refresh callback for HotTopicActivity that closes the activity rather than reloading the
 * topics.
 */
package com.elbevik.me;

import com.elbevik.me.view.Refreshable;

class HotTopicBarCallback implements Refreshable {
    final HotTopicActivity activity;

    HotTopicBarCallback(HotTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refresh() {
        activity.finish();
    }
}
