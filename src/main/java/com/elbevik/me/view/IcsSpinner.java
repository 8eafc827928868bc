/*
 * A spinner that shows only the selected item inside its padding and opens a drop-down popup when
 * clicked. The constructor reads the popup background, offsets, drop-down width, gravity and
 * prompt from styled attributes into a SpinnerPopupWindow. Only after that does it set initialized
 * and hand over any adapter that arrived while the superclass was being built. Layout goes through
 * layoutSelected, which takes the selected view from the recycler or adapter, centres it
 * vertically and places it horizontally by gravity. Under an AT_MOST width, onMeasure widens the
 * spinner to fit up to 15 measured items.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

import com.elbevik.me.R;

public class IcsSpinner extends IcsAbsSpinner implements DialogInterface.OnClickListener {
    /**
     * Stays false while the superclass constructor runs, so setEnabled and addAndMeasureView leave
     * children alone until the fields are ready.
     */
    private boolean initialized;
    /**
     * Holds an adapter given before the popup exists; the constructor passes it on once the popup
     * is built.
     */
    private SpinnerAdapterWrapper pendingAdapter;
    private PopupApi popup;
    private int gravity;

    /**
     * The drop-down width read from the style; it is WRAP_CONTENT when the attribute is absent.
     */
    int dropDownWidth;
    /**
     * Scratch rectangle that measureContentWidth uses to read the background's padding.
     */
    Rect spinnerPadding = new Rect();

    public IcsSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SherlockSpinner, defStyle, 0);

        SpinnerPopupWindow popup = new SpinnerPopupWindow(this, context, attrs,
                defStyle);

        dropDownWidth = a.getLayoutDimension(
                R.styleable.SherlockSpinner_android_dropDownWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        Drawable d = a.getDrawable(R.styleable.SherlockSpinner_android_popupBackground);
        popup.setBackgroundDrawable(d);

        // The same 0 default serves both offsets. An offset is passed to the popup only when the
        // style gives a non-zero value, so a 0 leaves the popup's own default in place.
        final int defaultOffsetX = 0;
        int offsetAboveUnderline = a.getDimensionPixelOffset(
                R.styleable.SherlockSpinner_android_dropDownVerticalOffset, defaultOffsetX);
        if (offsetAboveUnderline != defaultOffsetX) {
            popup.setVerticalOffset(offsetAboveUnderline);
        }

        int offsetLeftEdgeOfUnderline = a.getDimensionPixelOffset(
                R.styleable.SherlockSpinner_android_dropDownHorizontalOffset, defaultOffsetX);
        if (offsetLeftEdgeOfUnderline != defaultOffsetX) {
            popup.setHorizontalOffset(offsetLeftEdgeOfUnderline);
        }

        this.popup = popup;
        gravity = a.getInt(R.styleable.SherlockSpinner_android_gravity, Gravity.CENTER);
        CharSequence promptText = a.getString(R.styleable.SherlockSpinner_android_prompt);
        this.popup.setPromptText(promptText);

        initialized = true;
        a.recycle();

        if (pendingAdapter != null) {
            this.popup.setAdapter(pendingAdapter);
            pendingAdapter = null;
        }
    }

    public IcsSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.actionDropDownStyle);
    }

    /**
     * Once initialized, the enabled state is also applied to every current child, so the visible
     * item matches the spinner.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (initialized) {
            int count = getChildCount();
            for(int i = 0; i < count; i++) {
                getChildAt(i).setEnabled(enabled);
            }
        }
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter);
        if (popup != null) {
            popup.setAdapter(new SpinnerAdapterWrapper(adapter));
        } else {
            pendingAdapter = new SpinnerAdapterWrapper(adapter);
        }
    }

    /**
     * Returns the first child's top plus its baseline, or -1 when there is no child or the child
     * reports no baseline. With no child yet, position 0 is built and laid out, stored in the
     * recycler for the next layout to reuse, and removed again.
     */
    @Override
    public int getBaseline() {
        int childBaseline = -1;
        View child = null;

        if (getChildCount() > 0) {
            child = getChildAt(0);
        } else if (adapter != null && adapter.getCount() > 0) {
            child = obtainView(0);
            recycler.storeView(0, child);
            removeAllViewsInLayout();
        }

        if (child != null) {
            int baseline = child.getBaseline();
            if (baseline >= 0) {
                childBaseline = child.getTop() + baseline;
            }
        }
        return childBaseline;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A popup that is still showing is dismissed when the spinner leaves its window.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only an AT_MOST width is adjusted: the width becomes the larger of the measured width
        // and the content width, capped at the spec size. For example, 120, 200 and 180 give 180.
        if (popup != null && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            int contentWidth = measureContentWidth(getAdapter(), getBackground());
            setMeasuredDimension(Math.min(Math.max(getMeasuredWidth(), contentWidth), MeasureSpec.getSize(widthMeasureSpec)), getMeasuredHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        inLayout = true;
        layoutSelected(0, false);
        inLayout = false;
    }

    /**
     * Rebuilds the single child for the selected position. The offset starts at the left padding,
     * and only horizontal centre and right gravity move it. For example, a left padding of 10, a
     * child area 300 wide and an item 100 wide give 110 when centred and 210 for right.
     */
    void layoutSelected(int delta, boolean animate) {
        final int childrenLeft = padding.left;
        final int childrenWidth = getRight() - getLeft() - padding.left - padding.right;

        // Pending adapter changes are applied before itemCount and the positions are read.
        if (dataChanged) {
            handleDataChanged();
        }

        if (itemCount == 0) {
            layoutEmpty();
        } else {
            if (nextSelectedPosition >= 0) {
                setSelectedPositionInt(nextSelectedPosition);
            }

            clearOldViews();

            removeAllViewsInLayout();

            firstPosition = selectedPosition;

            View sel = obtainView(selectedPosition);

            int selectedOffset = childrenLeft;
            final int width = sel.getMeasuredWidth();

            int layoutDirection = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;

            switch (layoutDirection) {
                case Gravity.CENTER_HORIZONTAL:
                    selectedOffset = childrenLeft + (childrenWidth / 2) -
                            (width / 2);
                    break;
                case Gravity.RIGHT:
                    selectedOffset = childrenLeft + childrenWidth - width;
                    break;
            }

            // addAndMeasureView lays the child out at left 0, so this offset sets its final
            // horizontal position.
            sel.offsetLeftAndRight(selectedOffset);

            // Recycled views that weren't used for the selected position are dropped.
            recycler.clearAll();

            invalidate();

            updateSelectedViewState();

            // Clearing these flags and syncing the next position to the selection stops the next
            // layout from applying a stale change.
            dataChanged = false;
            needSync = false;
            setNextSelectedPositionInt(selectedPosition);
        }
    }

    /**
     * A recycled view is reused only while the data is unchanged. Otherwise the adapter builds a
     * new view with no convertView.
     */
    private View obtainView(int position) {
        View view = null;
        if (!dataChanged) view = recycler.retrieveView(position);
        if(view != null) {
            addAndMeasureView(view);
        } else {
            view = adapter.getView(position, null, this);
            addAndMeasureView(view);
        }
        return view;
    }

    /**
     * The child is measured with the spinner's stored measure specs minus its padding, then
     * centred vertically. For example, padding of 4 at top and bottom, a height of 48 and a child
     * 24 tall give a top of 4 + (48 - 8 - 24) / 2 = 12 and a bottom of 36.
     */
    private void addAndMeasureView(View child) {
        LayoutParams params = child.getLayoutParams();
        if(params == null) {
            params = generateDefaultLayoutParams();
        }
        addViewInLayout(child, 0, params);
        child.setSelected(hasFocus());
        if(initialized) child.setEnabled(isEnabled());

        int childHeightSpec = ViewGroup.getChildMeasureSpec(
                heightMeasureSpec, padding.top + padding.bottom, params.height);

        final int childWidthSpec = ViewGroup.getChildMeasureSpec(
                widthMeasureSpec, padding.left + padding.right, params.width);
        child.measure(childWidthSpec, childHeightSpec);
        int h = padding.top + (getMeasuredHeight() - padding.bottom - padding.top - child.getMeasuredHeight()) / 2;
        int ch = h + child.getMeasuredHeight();
        child.layout(0, h, child.getMeasuredWidth(), ch);
    }

    @Override
    public boolean performClick() {
        // If no click listener handled the click, the popup is opened and the click is reported as
        // handled.
        boolean handled = super.performClick();
        if (!handled) {
            handled = true;
            if (!popup.isShowing()) {
                popup.show();
            }
        }
        return handled;
    }

    /**
     * Selecting from a dialog-style popup picks the clicked position and closes the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        selectPosition(which);
        dialog.dismiss();
    }

    /**
     * Measures a window of up to 15 items that starts at the selection and shifts back when it is
     * near the end. For example, with 20 items and selection 12, the start is 12, the end is 20
     * and the count is 8, so the start moves to 12 - 7 = 5 and items 5 to 19 are measured. Returns
     * the widest item plus the background's horizontal padding, or 0 with no adapter.
     */
    int measureContentWidth(SpinnerAdapter adapter, Drawable background) {
        if (adapter == null) return 0;
        int width = 0;
        View itemView = null;
        int itemType = 0;
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // measure at most 15 items around the current selection
        int start = Math.max(0, getSelectedPosition());
        final int end = Math.min(adapter.getCount(), start + 15);
        final int count = end - start;
        start = Math.max(0, start - (15 - count));
        for (int i = start; i < end; i++) {
            final int positionType = adapter.getItemViewType(i);
            // A view is reused as convertView only while the view type stays the same; a new type
            // starts from null.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }
            itemView = adapter.getView(i, itemView, this);
            if(itemView.getLayoutParams() == null) {
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            itemView.measure(widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, itemView.getMeasuredWidth());

        }
        if (background != null) {
            background.getPadding(spinnerPadding);
            width += spinnerPadding.left + spinnerPadding.right;
        }
        return width;
    }
}
