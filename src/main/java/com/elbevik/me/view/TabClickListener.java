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
    * The optional selection listener is told first, then the pager moves to the tab's page.
    */
   public void onClick(View v) {
      if (this.strip.tabSelectionListener != null) {
         this.strip.tabSelectionListener.onTabSelected(this.position);
      }
      this.strip.pager.setCurrentItem(this.position);
   }
}
