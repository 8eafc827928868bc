/*
 * Pager adapter over a fixed list of prebuilt views: each page view is added to the container when
 * instantiated, removed when destroyed, and serves as its own page key. It also maps page
 * positions to tab values from an optional array of page widths.
 */
package com.elbevik.me.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.elbevik.me.view.TabIndexProvider;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter implements TabIndexProvider {

  private List views;
  private int[] pageWidths;

  public ImagePagerAdapter(List views) {
    this.views = views;
  }

  public void setPageWidths(int[] pageWidths) {
    this.pageWidths = pageWidths;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) views.get(position));
  }

  @Override
  public int getCount() {
    return views.size();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    container.addView((View) views.get(position), 0);
    return views.get(position);
  }

  @Override
  public boolean isViewFromObject(View v, Object o) {
    return v == o;
  }

  @Override
  public Parcelable saveState() {
    return super.saveState();
  }

  @Override
  public int mapPosition(int position) {
    // Gives 0 when no widths are set or the position lies past the array; for example, widths
    // {120, 80} give 80 for position 1 and 0 for position 2.
    return ((pageWidths != null) && (position < pageWidths.length)) ? pageWidths[position] : 0;
  }
}
