package com.elbevik.me.view;

import android.view.View;
import android.view.View.OnClickListener;

class TabClickListener implements OnClickListener {
   final PagerSlidingTabStrip strip;
   private final int position;

   TabClickListener(PagerSlidingTabStrip pagerSlidingTabStrip, int position) {
      this.strip = pagerSlidingTabStrip;
      this.position = position;
   }

   /**
    * The optional selection listener is told first. tabIndexProvider must be set because it is
    * called without a check, and its result is ignored.
    */
   public void onClick(View arg0) {
      if (this.strip.tabSelectionListener != null) {
         this.strip.tabSelectionListener.onTabSelected(this.position);
      }
      this.strip.tabIndexProvider.mapPosition(this.position);
   }
}
