/*
 * A pull-to-refresh list view that keeps a Dismissable scroll observer, which the constructor sets
 * to a ScrollObserverAdapter wrapping this list. Its scroll-change and scroll-range overrides only
 * delegate to the superclass.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ObserverListView extends PullToRefreshListView {

    Dismissable scrollObserver;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public ObserverListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScrollObserver(new ScrollObserverAdapter(this));
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    public void setScrollObserver(Dismissable dismissable) {
        this.scrollObserver = dismissable;
    }
}
