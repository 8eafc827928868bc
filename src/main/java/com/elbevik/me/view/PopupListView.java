package com.elbevik.me.view;

import android.content.Context;
import android.widget.ListView;

import com.elbevik.me.R;

/**
 * With forceFocus set, the list reports focus even when its window has none.
 */
class PopupListView extends ListView {

    private boolean forceFocus;

    boolean selectionHidden;

    public PopupListView(Context context, boolean focus) {

        super(context, null, R.attr.dropDownListViewStyle);

        forceFocus = focus;

        setCacheColorHint(0);
    }

    public boolean isInTouchMode() {

        // Reports touch mode while the selection is hidden, so no highlight is drawn.
        return (forceFocus && selectionHidden) || super.isInTouchMode();
    }

    public boolean hasWindowFocus() {

        return forceFocus || super.hasWindowFocus();
    }

    public boolean isFocused() {

        return forceFocus || super.isFocused();
    }

    public boolean hasFocus() {

        return forceFocus || super.hasFocus();
    }
}
