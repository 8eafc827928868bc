/*
 * Pull-to-refresh wrapper whose base class builds the inner AsyncListView through
 * createRefreshableView and lets it be pulled only vertically.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import org.lucasr.smoothie.AsyncListView;

/**
 * Pull-to-refresh AsyncListView that reports reaching its last item as a load-more request.
 */
public class SmoothListView extends PullToRefreshAdapterViewBase<AsyncListView> {

    public SmoothListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected AsyncListView createRefreshableView(Context context, AttributeSet attrs) {
        AsyncListView list = new AsyncListView(context, attrs);
        // The standard android.R.id.list id lets code that looks up a list by that id find this
        // inner one.
        list.setId(android.R.id.list);
        return list;
    }

    public AsyncListView getListView() {
        return getRefreshableView();
    }

    /**
     * A plain alias for the base class's last-item-visible listener, with no handling of its own.
     */
    public void setOnLoadMoreListener(OnLastItemVisibleListener listener) {
        setOnLastItemVisibleListener(listener);
    }
}
