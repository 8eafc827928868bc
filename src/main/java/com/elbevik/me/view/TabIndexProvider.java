package com.elbevik.me.view;

public interface TabIndexProvider {
   /**
    * Gives the icon resource id of the tab at a position.
    */
   int mapPosition(int position);
}
