package com.elbevik.me.view;

import android.widget.PopupWindow;

class PopupDelayedShow implements Runnable {
   final IcsListPopupWindow popup;

   PopupDelayedShow(IcsListPopupWindow popup2Wrapper) {
      this.popup = popup2Wrapper;
   }

   public void run() {
      // Re-shows with no input method only when the list has more items than child views and the
      // child count is within maxDropDownHeight.
      if (this.popup.dropDownList != null
            && this.popup.dropDownList.getCount() > this.popup.dropDownList.getChildCount()
            && this.popup.dropDownList.getChildCount() <= this.popup.maxDropDownHeight) {
         this.popup.popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
         this.popup.show();
      }
   }
}
