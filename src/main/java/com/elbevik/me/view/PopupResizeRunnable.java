/*
 * Posted against an IcsListPopupWindow; when run it may call show again, reading the popup's
 * dropDownList, listItemExpandMaximum and inner PopupWindow directly.
 */
package com.elbevik.me.view;

import android.widget.PopupWindow;

class PopupResizeRunnable implements Runnable {
   final IcsListPopupWindow popup;

   PopupResizeRunnable(IcsListPopupWindow popup) {
      this.popup = popup;
   }

   public void run() {
      // Re-shows with no input method only when the list has more items than child views and the
      // child count is within listItemExpandMaximum.
      if (this.popup.dropDownList != null
            && this.popup.dropDownList.getCount() > this.popup.dropDownList.getChildCount()
            && this.popup.dropDownList.getChildCount() <= this.popup.listItemExpandMaximum) {
         // Set before show, so the re-shown popup no longer has to keep clear of an input method.
         this.popup.popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
         this.popup.show();
      }
   }
}
