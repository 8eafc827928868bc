/*
 * Installs itself as the list's scroll listener when constructed, replacing any listener set
 * earlier.
 */
package com.elbevik.me.view;

import android.widget.AbsListView;

/**
 * Default scroll observer of an ObserverListView: does nothing on dismiss, and calls the list's
 * current observer whenever the list scrolls.
 */
class ScrollObserverAdapter implements Dismissable, AbsListView.OnScrollListener {
    final ObserverListView view;

    ScrollObserverAdapter(ObserverListView view) {
        this.view = view;
        view.setOnScrollListener(this);
    }

    public void dismiss() {
    }

    public void onScroll(AbsListView list, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // view.scrollObserver is read on each event, so replacing it takes effect at once; when it
        // holds this adapter, the call does nothing.
        view.scrollObserver.dismiss();
    }

    public void onScrollStateChanged(AbsListView list, int scrollState) {
    }
}
