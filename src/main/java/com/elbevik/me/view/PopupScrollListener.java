/*
 * Watches the scroll state of an IcsListPopupWindow's list and runs the window's resizeRunnable
 * through the window's shared handler.
 */
package com.elbevik.me.view;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class PopupScrollListener implements OnScrollListener {
   final IcsListPopupWindow popup;

   PopupScrollListener(IcsListPopupWindow popup) {
      this.popup = popup;
   }

   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
         int totalItemCount) {
   }

   public void onScrollStateChanged(AbsListView view, int scrollState) {
      // Only when a touch scroll begins, the popup needs no input method and has content: any
      // delayed resize still queued is removed, then the resize runs at once, so it runs once
      // rather than twice.
      if (scrollState == SCROLL_STATE_TOUCH_SCROLL && this.popup.isInputMethodNotNeeded() && this.popup.popup.getContentView() != null) {
         this.popup.handler.removeCallbacks(this.popup.resizeRunnable);
         this.popup.resizeRunnable.run();
      }
   }
}
