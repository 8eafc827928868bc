/*
 * Simulates a tap on the tab view at a stored position in a PagerSlidingTabStrip's tabsContainer,
 * so that tab's own click listener runs.
 */
package com.elbevik.me.view;

import android.view.View;

class TabClickRunnable implements Runnable {
   final PagerSlidingTabStrip strip;
   private final int position;

   TabClickRunnable(PagerSlidingTabStrip pagerSlidingTabStrip, int position) {
      this.strip = pagerSlidingTabStrip;
      this.position = position;
   }

   public void run() {
      View view = this.strip.tabsContainer.getChildAt(this.position);
      // The position must name an existing child; getChildAt gives null otherwise.
      view.performClick();
   }
}
