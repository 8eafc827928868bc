/*
 * Sizes a spinner-like view to the single item at its selected position. setAdapter swaps the
 * observed adapter and resets the selection to the first item, or to none. onMeasure first settles
 * pending data changes, then takes the selected item's view from the RecycleBin or the adapter and
 * adds padding to its size. The last measure specs are kept in fields.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SpinnerAdapter;

/**
 * IcsAdapterView over a SpinnerAdapter that sizes itself to the selected item.
 */
public abstract class IcsAbsSpinner extends IcsAdapterView {
    SpinnerAdapter adapter;
    /**
     * Holds item views keyed by adapter position so repeated measures reuse them.
     */
    final RecycleBin recycler = new RecycleBin(this);
    /**
     * Refreshed from the view's padding on every measure.
     */
    final Rect padding = new Rect();
    int widthMeasureSpec;
    int heightMeasureSpec;
    /**
     * Registered only with the current adapter. setAdapter moves it across.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver(this);

    public IcsAbsSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    @Override
    public SpinnerAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(SpinnerAdapter adapter) {
        // The old adapter's observer, children and selection are dropped before the switch, so no
        // view or position from it carries over.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
            layoutEmpty();
        }
        // The adapter must be assigned before the selection setters below, because they read item
        // ids through getAdapter().
        this.adapter = adapter;
        oldItemCount = itemCount;
        itemCount = adapter == null ? 0 : adapter.getCount();
        if (adapter != null) adapter.registerDataSetObserver(observer);
        checkFocus();
        // For example, an adapter with 5 items selects 0, while an empty or null adapter selects
        // -1.
        int position = itemCount > 0 ? 0 : -1;
        setSelectedPositionInt(position);
        setNextSelectedPositionInt(position);
        requestLayout();
    }

    /**
     * Only the next position changes. onMeasure reads it through getSelectedPosition, so the next
     * layout sizes to the new item.
     */
    public void selectPosition(int position) {
        setNextSelectedPositionInt(position);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        padding.set(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        // Pending data changes are resolved first so the selected position is in range for the
        // current adapter.
        if (dataChanged) handleDataChanged();
        int width = padding.left + padding.right;
        int height = padding.top + padding.bottom;
        int position = getSelectedPosition();
        if (position >= 0 && adapter != null && position < adapter.getCount()) {
            View view = recycler.retrieveView(position);
            // The adapter builds a view with no convertView when none is cached. The view is then
            // stored back under the same position for reuse.
            if (view == null) view = adapter.getView(position, null, this);
            recycler.storeView(position, view);
            // measureChild needs layout params, so views without them get MATCH_PARENT width and
            // WRAP_CONTENT height.
            if (view.getLayoutParams() == null) view.setLayoutParams(generateDefaultLayoutParams());
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            // For example, 8 px left and right padding with a 100 px wide item gives 116 before
            // resolveSize.
            width += view.getMeasuredWidth();
            height += view.getMeasuredHeight();
        }
        // resolveSize lets an EXACTLY spec override this size and caps it under AT_MOST.
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void removeDetachedView(View child, boolean animate) {
        super.removeDetachedView(child, animate);
    }

    /**
     * Resets to an empty state: no pending sync or data change, no children and no selection.
     */
    void layoutEmpty() {
        dataChanged = false;
        needSync = false;
        removeAllViewsInLayout();
        setSelectedPositionInt(-1);
        setNextSelectedPositionInt(-1);
        invalidate();
    }

    /**
     * Each child is stored under its adapter position. With firstPosition 3, child 0 goes under 3.
     */
    void clearOldViews() {
        for (int i = 0; i < getChildCount(); i++) {
            recycler.storeView(firstPosition + i, getChildAt(i));
        }
    }
}
