package com.elbevik.me.view;

public interface TabSelectionListener {
   /**
    * Called with the tapped tab's position before the pager moves to it.
    */
   void onTabSelected(int position);
}
