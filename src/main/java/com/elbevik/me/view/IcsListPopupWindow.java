/*
 * Shows a drop-down list in a PopupWindow anchored to a view, with an optional header above or
 * below the list. Callers set the adapter, anchor, offsets, width and focusability, then call
 * show(). show() first calls measureContentHeight, which builds the list and content view on the
 * first call and measures adapter items one by one to fit the larger free space above or below the
 * anchor. A showing popup is resized and moved in place; a hidden one gets its size and layout
 * mode set and is shown as a drop-down. dismiss() drops the list and content, so the next show()
 * builds them again.
 */
package com.elbevik.me.view;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

public class IcsListPopupWindow {
    PopupWindow popup;
    private ListAdapter adapter;
    /**
     * Starts as WRAP_CONTENT, which show() turns into the anchor's width; setWidth stores values
     * that already include the background's horizontal padding.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int horizontalOffset;
    private int verticalOffset;
    /**
     * While false, measureContentHeight overwrites verticalOffset with the negative top padding of
     * the popup background.
     */
    private boolean verticalOffsetSet;
    /**
     * Records that setFocusable was called; while false the list is created with its second
     * argument true and its selection is hidden after show().
     */
    private boolean focusableSet;
    private DataSetObserver adapterObserver;
    private View anchorView;
    int listItemExpandMaximum = Integer.MAX_VALUE;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private Context context;
    private Drawable listSelector;
    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemSelectedListener itemSelectedListener;
    PopupListView dropDownList;
    private View headerView;
    /**
     * 0 puts the header above the list and 1 below it; measureContentHeight adds neither view to
     * the layout for any other value.
     */
    private int headerPosition = 0;

    /**
     * The helper objects below each receive this instance, so they can reach the popup, list and
     * handler fields.
     */
    final PopupResizeRunnable resizeRunnable = new PopupResizeRunnable(this);

    private final PopupTouchListener touchInterceptor = new PopupTouchListener(this);

    private final PopupScrollListener scrollListener = new PopupScrollListener(this);

    private final ListSelectionHider selectionHider = new ListSelectionHider(this);

    Handler handler = new Handler();

    /**
     * Scratch rectangle that setWidth, measureContentHeight and getMaxAvailableHeight reuse to
     * read background padding.
     */
    private Rect tempRect = new Rect();

    public IcsListPopupWindow(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        popup = new PopupWindow(context, attrs, defStyle);
        // INPUT_METHOD_NEEDED means the height limit uses the visible display frame, which
        // excludes the soft keyboard, rather than the full screen height.
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    public IcsListPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.context = context;

        // The four-argument PopupWindow constructor exists only from Honeycomb on, so older
        // releases apply the style resource by wrapping the context in a theme.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            Context wrappedContext = new ContextThemeWrapper(context, defStyleRes);
            popup = new PopupWindow(wrappedContext, attrs, defStyleAttr);
        } else {
            popup = new PopupWindow(context, attrs, defStyleAttr, defStyleRes);
        }
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    public void setAdapter(ListAdapter adapter) {
        // The observer is created once on first use. When an adapter is replaced, it is
        // unregistered from the old adapter first, so the old data no longer notifies this popup.
        // A null adapter only unregisters.
        if (adapterObserver == null) {
            adapterObserver = new PopupDataObserver(this);
        } else if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(adapterObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
        }

        // Before the first show() the list doesn't exist yet; measureContentHeight gives it the
        // adapter when it builds it.
        if (dropDownList != null) {
            dropDownList.setAdapter(this.adapter);
        }
    }

    public void setHeaderPosition(int position) {
        headerPosition = position;
    }

    public void setFocusable(boolean focusable) {
        focusableSet = true;
        popup.setFocusable(focusable);
    }

    public void setBackgroundDrawable(Drawable d) {
        popup.setBackgroundDrawable(d);
    }

    public void setAnchorView(View anchor) {
        anchorView = anchor;
    }

    public void setHorizontalOffset(int offset) {
        horizontalOffset = offset;
    }

    public void setVerticalOffset(int offset) {
        verticalOffset = offset;
        verticalOffsetSet = true;
    }

    /**
     * The background's left and right padding is added, so the argument is the content width. For
     * example, padding of 8 on each side and width 200 store 216. Set the background before
     * calling this, or the padding is left out.
     */
    public void setWidth(int width) {
        Drawable background = popup.getBackground();
        if (background != null) {
            background.getPadding(tempRect);
            this.width = tempRect.left + tempRect.right + width;
        } else {
            this.width = width;
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Requires a non-null anchor view, because the width and the available height are both taken
     * from it.
     */
    public void show() {
        // This must run first: on the first call it creates dropDownList and sets the content
        // view, and the hidden branch below uses dropDownList.
        int measuredHeight = measureContentHeight();
        int widthSpec = 0;
        int heightSpec = 0;
        boolean noInputMethod = isInputMethodNotNeeded();

        int width = this.width;
        int height = this.height;

        // While showing, the popup is only updated with the resolved pixel size and the current
        // offsets. A WRAP_CONTENT width takes the anchor's width.
        if (popup.isShowing()) {
            if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
                width = -1;
            } else if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                width = anchorView.getWidth();
            }
            // For a MATCH_PARENT height with no input method, the explicit measured height is used
            // and the window's height mode is set to 0. Otherwise the window is told to fill its
            // height. The width mode is taken from the stored width field.
            if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
                height = noInputMethod ? measuredHeight : -1;
                if (noInputMethod) {
                    popup.setWindowLayoutMode(
                            this.width == ViewGroup.LayoutParams.MATCH_PARENT ?
                                    -1 : 0, 0);
                } else {
                    popup.setWindowLayoutMode(
                            this.width == ViewGroup.LayoutParams.MATCH_PARENT ?
                                    -1 : 0, -1);
                }
            } else if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                height = measuredHeight;
            }

            popup.setOutsideTouchable(true);

            popup.update(anchorView, horizontalOffset, verticalOffset,
                    width, height);
        } else {
            // A widthSpec or heightSpec left at 0 makes the window use the explicit sizes passed
            // to setWidth and setHeight. Only MATCH_PARENT switches the window layout mode to
            // fill.
            if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
                widthSpec = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    this.popup.setWidth(anchorView.getWidth());
                } else {
                    this.popup.setWidth(width);
                }
            }

            if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
                heightSpec = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    this.popup.setHeight(measuredHeight);
                } else {
                    this.popup.setHeight(height);
                }
            }

            popup.setWindowLayoutMode(widthSpec, heightSpec);

            popup.setOutsideTouchable(true);

            // The touch interceptor is set before the popup is shown, so the first touch on the
            // window already goes through it.
            popup.setTouchInterceptor(touchInterceptor);
            popup.showAsDropDown(anchorView, horizontalOffset, verticalOffset);
            // Clears any selection left from a previous show, so no row starts out highlighted.
            dropDownList.setSelection(ListView.INVALID_POSITION);

            if (!focusableSet || dropDownList.isInTouchMode()) {
                hideListSelection();
            }

            // Posting to the handler runs the selection hider after this call returns, on the
            // handler's thread.
            if (!focusableSet) {
                handler.post(selectionHider);
            }
        }
    }

    @SuppressWarnings("deprecation")
    public void dismiss() {
        popup.dismiss();

        // The header is detached from the LinearLayout it was added to. A view can have only one
        // parent, so the next show() could not add it to a new layout while it is still attached.
        if(headerView != null) {
            ViewParent parent = headerView.getParent();
            if(parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(headerView);
            }
        }
        // Clearing dropDownList makes the next measureContentHeight build a new list and content
        // view. Removing the resize runnable cancels a pending resize for the popup being closed.
        popup.setContentView(null);
        dropDownList = null;
        handler.removeCallbacks(resizeRunnable);
    }

    public void setInputMethodMode(int mode) {
        popup.setInputMethodMode(mode);
    }

    public void setSelection(int position) {
        PopupListView list = dropDownList;
        // Does nothing unless the popup is showing with a list. Clearing selectionHidden lets the
        // chosen row be shown as selected, and with a choice mode the row is also checked.
        if (isShowing() && list != null) {
            list.selectionHidden = false;
            list.setSelection(position);
            if (list.getChoiceMode() != ListView.CHOICE_MODE_NONE) {
                list.setItemChecked(position, true);
            }
        }
    }

    /**
     * Sets the list's selectionHidden flag and requests layout so the list is laid out again with
     * it.
     */
    public void hideListSelection() {
        if (dropDownList != null) {
            dropDownList.selectionHidden = true;
            dropDownList.requestLayout();
        }
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    final boolean isInputMethodNotNeeded() {
        return popup.getInputMethodMode() == PopupWindow.INPUT_METHOD_NOT_NEEDED;
    }

    public ListView getListView() {
        return dropDownList;
    }

    /**
     * Returns the popup height in pixels: the header height with its margins, plus the measured
     * list content, plus the background's vertical padding. A MATCH_PARENT height returns the
     * maximum available height plus that padding instead.
     */
    private int measureContentHeight() {
        int bottomPadding = 0;
        int otherHeights = 0;

        if (this.dropDownList == null) {
            Context c = this.context;

            this.dropDownList = new PopupListView(c, !focusableSet);
            if (listSelector != null) {
                dropDownList.setSelector(listSelector);
            }
            dropDownList.setAdapter(adapter);
            dropDownList.setOnItemClickListener(itemClickListener);
            dropDownList.setFocusable(true);
            dropDownList.setFocusableInTouchMode(true);
            // The view keeps only one selection listener, so a set itemSelectedListener replaces
            // the internal one.
            dropDownList.setOnItemSelectedListener(new PopupSelectionListener(this));
            dropDownList.setOnScrollListener(scrollListener);
            if (itemSelectedListener != null) {
                dropDownList.setOnItemSelectedListener(itemSelectedListener);
            }
            PopupListView view = dropDownList;
            View hv = headerView;

            ViewGroup content;
            if(hv != null) {
                content = new LinearLayout(c);
                LinearLayout layout = (LinearLayout) content;
                layout.setOrientation(LinearLayout.VERTICAL);
                // Height 0 with weight 1 gives the list whatever space is left after the header.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
                switch(headerPosition) {
                    case 0: // header above the list
                        layout.addView(hv);
                        layout.addView(view, params);
                        break;
                    case 1: // header below the list
                        layout.addView(view, params);
                        layout.addView(hv);
                        break;
                }

                int width = this.width;
                // A height spec of 0 is UNSPECIFIED, so the header takes its natural height. Its
                // width is capped at the stored width.
                hv.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), 0);
                // The cast relies on the header carrying LinearLayout params once it has been
                // added to the LinearLayout above.
                LinearLayout.LayoutParams hvlp = (LinearLayout.LayoutParams) hv.getLayoutParams();
                otherHeights = hv.getMeasuredHeight() + hvlp.topMargin + hvlp.bottomMargin;
            } else {
                content = view;
            }
            popup.setContentView(content);
        } else {
            // When the content already exists, the header's earlier measurement is reused instead
            // of measuring it again.
            ViewGroup content = (ViewGroup) popup.getContentView();
            View hv = headerView;
            if(hv != null) {
                LinearLayout.LayoutParams hvlp = (LinearLayout.LayoutParams) hv.getLayoutParams();
                otherHeights = hv.getMeasuredHeight() + hvlp.topMargin +
                        hvlp.bottomMargin;
            }
        }

        Drawable background = popup.getBackground();
        // For example, a top padding of 6 and a bottom padding of 10 give a bottomPadding of 16.
        // With no offset set, they also give a verticalOffset of -6, which pulls the window up by
        // its top padding so the content starts at the anchor's bottom edge.
        if (background != null) {
            background.getPadding(tempRect);
            bottomPadding = tempRect.top + tempRect.bottom;

            if (!verticalOffsetSet) {
                verticalOffset = -tempRect.top;
            }
        }

        // Without an input method, the height limit runs to the bottom of the screen instead of
        // the visible display frame.
        final boolean ignoreBottomDecorations =
                popup.getInputMethodMode() == PopupWindow.INPUT_METHOD_NOT_NEEDED;
        final int maxHeight = getMaxAvailableHeight(anchorView, verticalOffset,
                ignoreBottomDecorations);

        if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
            return maxHeight + bottomPadding;
        }

        // Items are measured with a width spec of 0, which is UNSPECIFIED, against the room left
        // after the header. The -1 lets the last item show in part.
        final int listContent = measureHeightOfChildren(0, 0, -1,
                maxHeight - otherHeights, -1);
        // For example, a 40-pixel header, 300 pixels of list and 16 pixels of padding return 356.
        // The padding is added only when the list measured more than 0.
        if (listContent > 0) otherHeights += bottomPadding;

        otherHeights += listContent;

        return otherHeights;
    }

    /**
     * Takes the larger of the space below and above the anchor, less the background's vertical
     * padding. For example, with a frame from 50 to 1800, an anchor at y 400 that is 100 tall, and
     * yOffset -6, the space below is 1306 and the space above is 344. Subtracting 16 of padding
     * returns 1290.
     */
    private int getMaxAvailableHeight(View anchor, int yOffset, boolean ignoreBottomDecorations) {
        final Rect displayFrame = new Rect();
        anchor.getWindowVisibleDisplayFrame(displayFrame);

        final int[] anchorPos = new int[2];
        anchor.getLocationOnScreen(anchorPos);

        final int bottomEdge = displayFrame.bottom;

        final int distanceToBottom;
        if (ignoreBottomDecorations) {
            Resources res = anchor.getContext().getResources();
            DisplayMetrics metrics = res.getDisplayMetrics();
            distanceToBottom = metrics.heightPixels - (anchorPos[1] + anchor.getHeight()) - yOffset;
        } else {
            distanceToBottom = bottomEdge - (anchorPos[1] + anchor.getHeight()) -
                    yOffset;
        }

        final int distanceToTop = anchorPos[1] - displayFrame.top + yOffset;
        int returnedHeight = Math.max(distanceToBottom, distanceToTop);

        if (popup.getBackground() != null) {
            popup.getBackground().getPadding(tempRect);
            returnedHeight -= tempRect.top + tempRect.bottom;
        }

        return returnedHeight;
    }

    private int measureHeightOfChildren(int widthMeasureSpec, int startPosition, int endPosition,
                                        final int maxHeight, int disallowPartialChildPosition) {
        final ListAdapter adapter = this.adapter;
        // With no adapter, only the list's own top and bottom padding is returned.
        if (adapter == null) {
            return dropDownList.getListPaddingTop() + dropDownList.getListPaddingBottom();
        }

        int returnedHeight = dropDownList.getListPaddingTop() + dropDownList.getListPaddingBottom();
        // A divider counts only when it has a positive height and a drawable.
        final int dividerHeight = ((dropDownList.getDividerHeight() > 0) && (dropDownList.getDivider() != null)) ?
                dropDownList.getDividerHeight() :
                0;

        int prevHeightWithoutPartialChild = 0;
        int i;
        View child;

        // INVALID_POSITION means measure through the last adapter item.
        if (endPosition == ListView.INVALID_POSITION) {
            endPosition = adapter.getCount() - 1;
        }

        for (i = startPosition; i <= endPosition; ++i) {
            // Each item is built with no convertView, so every position inflates a new view just
            // for measuring.
            child = adapter.getView(i, null, dropDownList);

            if (dropDownList.getCacheColorHint() != 0) {
                child.setDrawingCacheBackgroundColor(dropDownList.getCacheColorHint());
            }

            measureItem(child, i, widthMeasureSpec);

            // The divider goes between items, so it is skipped before the first one.
            if (i > 0) {
                returnedHeight += dividerHeight;
            }

            returnedHeight += child.getMeasuredHeight();

            // Stops once the total reaches maxHeight and returns maxHeight. With a
            // disallowPartialChildPosition of 0 or more, it instead returns the height before the
            // item that ran over. For example, with a maxHeight of 300, items of 120 each and no
            // padding or divider, the totals are 120, 240 and 360, and -1 returns 300.
            if (returnedHeight >= maxHeight) {
                return (disallowPartialChildPosition >= 0) && (i > disallowPartialChildPosition) &&
                        (prevHeightWithoutPartialChild > 0) && (returnedHeight != maxHeight) ?
                        prevHeightWithoutPartialChild :
                        maxHeight;
            }

            // Records the running height once the disallow position is reached, for the early
            // return above.
            if ((disallowPartialChildPosition >= 0) && (i >= disallowPartialChildPosition)) {
                prevHeightWithoutPartialChild = returnedHeight;
            }
        }

        return returnedHeight;
    }

    /**
     * Items without layout params get MATCH_PARENT width and WRAP_CONTENT height, with view type
     * 0.
     */
    private void measureItem(View child, int position, int widthMeasureSpec) {
        AbsListView.LayoutParams p = (AbsListView.LayoutParams) child.getLayoutParams();
        if (p == null) {
            p = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0);
            child.setLayoutParams(p);
        }

        // The width spec subtracts the list's horizontal padding from the given spec, using the
        // item's width parameter.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec,
                dropDownList.getPaddingLeft() + dropDownList.getPaddingRight(),
                p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // Only a fixed positive height is measured exactly. MATCH_PARENT, WRAP_CONTENT and 0 are
        // all measured UNSPECIFIED, so the item takes its natural height.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }
}
