/*
 * Click listener bound to one tab position of a PagerSlidingTabStrip. A tap reports that position
 * to the strip's optional tabSelectionListener and then switches the strip's pager to that page.
 */
package com.elbevik.me.view;

import android.view.View;
import android.view.View.OnClickListener;

class TabTapListener implements OnClickListener {
   final PagerSlidingTabStrip strip;
   private final int position;

   TabTapListener(PagerSlidingTabStrip pagerSlidingTabStrip, int position) {
      this.strip = pagerSlidingTabStrip;
      this.position = position;
   }

   /**
    * Same order as TabClickListener: listener first, then the pager.
    */
   public void onClick(View v) {
      if (this.strip.tabSelectionListener != null) {
         this.strip.tabSelectionListener.onTabSelected(this.position);
      }
      this.strip.pager.setCurrentItem(this.position);
   }
}
