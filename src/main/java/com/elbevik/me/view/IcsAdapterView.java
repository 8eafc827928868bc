/*
 * Keeps the selection state of an adapter-backed ViewGroup. There is a committed selected position
 * and a pending next one, each with its row id, plus a sync row id used to find the item again
 * after the data changes. handleDataChanged resolves the next position from that id.
 * updateSelectedViewState then tells the SelectionListener about changes, posting the call while a
 * layout is in progress.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Adapter-backed ViewGroup with one selected position, in the manner of AdapterView.
 */
public abstract class IcsAdapterView extends ViewGroup {
    /**
     * This is the adapter position of child 0. fireOnSelected subtracts it to find the selected
     * child.
     */
    int firstPosition;
    int itemCount;
    int oldItemCount;
    int selectedPosition = -1;
    /**
     * Long.MIN_VALUE stands for no row in every row-id field.
     */
    long selectedRowId = Long.MIN_VALUE;
    int nextSelectedPosition = -1;
    long nextSelectedRowId = Long.MIN_VALUE;
    /**
     * The last selection reported to the listener, compared to detect changes.
     */
    private int oldSelectedPosition = -1;
    private long oldSelectedRowId = Long.MIN_VALUE;
    private long syncRowId;
    boolean needSync;
    boolean dataChanged;
    boolean inLayout;
    private SelectionListener selectionListener;

    public IcsAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract Adapter getAdapter();

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * This returns the pending position, so callers see a new selection before it is committed.
     */
    public int getSelectedPosition() {
        return nextSelectedPosition;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    void checkFocus() {
        // The view is focusable only while the adapter has at least one item.
        setFocusable(getAdapter() != null && getAdapter().getCount() > 0);
    }

    void rememberSyncState() {
        // The selected row id is only recorded for sync while children exist.
        if (getChildCount() > 0) {
            needSync = true;
            syncRowId = nextSelectedRowId;
        }
    }

    void handleDataChanged() {
        int position = -1;
        if (itemCount > 0) {
            // If the remembered row id is at index 3 now, position becomes 3. With duplicate ids
            // the last match wins.
            for (int i = 0; needSync && i < itemCount; i++) {
                if (getAdapter().getItemId(i) == syncRowId) position = i;
            }
            // Without a match the old position is clamped. Selected 7 with 5 items gives 4, and -1
            // gives 0.
            if (position < 0) position = Math.min(Math.max(getSelectedPosition(), 0), itemCount - 1);
        }
        needSync = false;
        setNextSelectedPositionInt(position);
        // The committed position is cleared only when nothing can be selected. Otherwise it keeps
        // its old value.
        if (position < 0) setSelectedPositionInt(-1);
        updateSelectedViewState();
    }

    void setSelectedPositionInt(int position) {
        selectedPosition = position;
        // A position of 0 or more needs a non-null adapter here.
        selectedRowId = position < 0 ? Long.MIN_VALUE : getAdapter().getItemId(position);
    }

    void setNextSelectedPositionInt(int position) {
        nextSelectedPosition = position;
        nextSelectedRowId = position < 0 ? Long.MIN_VALUE : getAdapter().getItemId(position);
    }

    void updateSelectedViewState() {
        // Only the committed selection is compared. A change to the next position alone reports
        // nothing.
        if (selectedPosition != oldSelectedPosition || selectedRowId != oldSelectedRowId) {
            oldSelectedPosition = selectedPosition;
            oldSelectedRowId = selectedRowId;
            if (selectionListener != null) {
                // During layout the callback is posted so it runs after the current pass.
                if (inLayout) post(new SelectionRunnable(this));
                else fireOnSelected();
            }
        }
    }

    void fireOnSelected() {
        if (selectionListener == null) return;
        int position = getSelectedPosition();
        if (position >= 0) {
            // The child index is position minus firstPosition. getChildAt returns null when that
            // index is out of range.
            selectionListener.onItemSelected(this, getChildAt(position - firstPosition), position,
                    getAdapter().getItemId(position));
        } else {
            selectionListener.onNothingSelected(this);
        }
    }
}
