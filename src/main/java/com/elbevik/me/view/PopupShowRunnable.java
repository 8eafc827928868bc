package com.elbevik.me.view;

/**
 * Posted to ask the popup to lay out its list again.
 */
class PopupShowRunnable implements Runnable {

    final IcsListPopupWindow
            window;

    PopupShowRunnable(IcsListPopupWindow listWindow) {

        window = listWindow;
    }

    public void run() {

        window.requestListLayout();
    }
}
