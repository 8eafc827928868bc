/*
 * Runnable that holds an IcsListPopupWindow and, when run, calls its hideListSelection.
 */
package com.elbevik.me.view;

/**
 * Posted to hide the selection highlight of the popup's list.
 */
class ListSelectionHider implements Runnable {

    final IcsListPopupWindow
            window;

    ListSelectionHider(IcsListPopupWindow listWindow) {

        window = listWindow;
    }

    public void run() {

        window.hideListSelection();
    }
}
