/*
 * Bar refresh callback for TopicActivity that closes the activity instead of reloading topics.
 */
package com.elbevik.me;

import com.elbevik.me.view.Refreshable;

class TopicBarCallback implements Refreshable {
    final TopicActivity activity;

    TopicBarCallback(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refresh() {
        activity.finish();
    }
}
