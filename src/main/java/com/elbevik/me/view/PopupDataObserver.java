/*
 * Keeps an IcsListPopupWindow in step with its adapter's data: a change re-shows the popup only if
 * it is already showing, and invalidation dismisses it.
 */
package com.elbevik.me.view;

import android.database.DataSetObserver;

class PopupDataObserver extends DataSetObserver {
   final IcsListPopupWindow popup;

   PopupDataObserver(IcsListPopupWindow popup) {
      this.popup = popup;
   }

   public void onChanged() {
      if (this.popup.isShowing()) {
         this.popup.show();
      }
   }

   public void onInvalidated() {
      this.popup.dismiss();
   }
}
