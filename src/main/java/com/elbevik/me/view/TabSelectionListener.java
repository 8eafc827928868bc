package com.elbevik.me.view;

public interface TabSelectionListener {
   /**
    * Called with the tapped tab's position before tabIndexProvider is consulted.
    */
   void onTabSelected(int position);
}
