/*
 * Adapts the Refreshable callback so that each refresh call closes the held DraftActivity by
 * calling finish on it.
 */
package com.elbevik.me;

import com.elbevik.me.view.Refreshable;

class DraftFinishListener implements Refreshable {

    final DraftActivity activity;

    DraftFinishListener(DraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refresh() {
        activity.finish();
    }
}
