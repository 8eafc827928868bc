package com.elbevik.me.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class PopupTouchListener implements OnTouchListener {
   final IcsListPopupWindow popup;

   PopupTouchListener(IcsListPopupWindow popup) {
      this.popup = popup;
   }

   /**
    * A press inside a showing popup's bounds schedules resizeRunnable after 250 ms, and lifting the
    * finger cancels it. Returning false leaves the touch to normal handling.
    */
   public boolean onTouch(View v, MotionEvent event) {
      int action = event.getAction();
      int x = (int) event.getX();
      int y = (int) event.getY();
      if (action == MotionEvent.ACTION_DOWN && this.popup.popup != null
            && this.popup.popup.isShowing() && x >= 0
            && x < this.popup.popup.getWidth() && y >= 0
            && y < this.popup.popup.getHeight()) {
         this.popup.handler.postDelayed(this.popup.resizeRunnable, 250L);
      } else if (action == MotionEvent.ACTION_UP) {
         this.popup.handler.removeCallbacks(this.popup.resizeRunnable);
      }

      return false;
   }
}
