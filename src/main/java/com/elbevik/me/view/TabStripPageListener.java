/*
 * Keeps a PagerSlidingTabStrip in step with its ViewPager: scroll progress updates the strip's
 * selected position and offset and scrolls the tabs, the idle state snaps to the current page, and
 * selection marks the tab. Each event is then passed on to the strip's own pageListener when one
 * is set.
 */
package com.elbevik.me.view;

import android.support.v4.view.ViewPager;

/**
 * Inner page change listener
 */
class TabStripPageListener implements ViewPager.OnPageChangeListener {
    final PagerSlidingTabStrip strip;

    TabStripPageListener(PagerSlidingTabStrip strip) {
        this.strip = strip;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        strip.selectedPosition = position;
        strip.positionOffset = positionOffset;
        // The tab row scrolls by the same fraction of the current tab's width; offset 0.5 on a 200
        // px tab gives 100 px.
        strip.scrollToChild(position, (int) (positionOffset *
                strip.tabsContainer.getChildAt(position).getWidth()));
        // Redraws the strip so its indicator follows the new position and offset.
        strip.invalidate();
        if (strip.pageListener != null)
            strip.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            int position = strip.pager.getCurrentItem();
            // Once scrolling stops, the strip is aligned to the current page with no partial
            // offset.
            strip.scrollToChild(position, 0);
        }
        if (strip.pageListener != null)
            strip.pageListener.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageSelected(int position) {
        strip.selectTab(position);
        if (strip.pageListener != null)
            strip.pageListener.onPageSelected(position);
    }
}
