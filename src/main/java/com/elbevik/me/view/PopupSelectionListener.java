package com.elbevik.me.view;

import android.view.View;
import android.widget.AdapterView;

class PopupSelectionListener implements AdapterView.OnItemSelectedListener {

    final IcsListPopupWindow window;

    PopupSelectionListener(IcsListPopupWindow popupWindow) {

        window = popupWindow;
    }

    public void onItemSelected(AdapterView parent, View view, int position, long id) {

        // Position -1 means no row. A real selection shows the drop-down list's selection again.
        if (position != -1) {

            PopupListView listPopup = window.dropDownList;

            // The drop-down list may not exist yet.
            if (listPopup != null) {

                listPopup.selectionHidden = false;
            }
        }
    }

    public void onNothingSelected(AdapterView parent) {}
}
