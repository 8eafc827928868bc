/*
 * Handles a tap in a spinner popup's list. The tapped position, not its id, becomes the spinner's
 * selection, and then the popup is dismissed.
 */
package com.elbevik.me.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class SpinnerItemClickListener implements OnItemClickListener {
   final SpinnerPopupWindow spinnerPopup;

   SpinnerItemClickListener(SpinnerPopupWindow spinnerPopup) {
      this.spinnerPopup = spinnerPopup;
   }

   public void onItemClick(AdapterView parent, View v, int position, long id) {
      this.spinnerPopup.spinner.selectPosition(position);
      this.spinnerPopup.dismiss();
   }
}
