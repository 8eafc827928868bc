package com.elbevik.me.view;

public interface TabIndexProvider {
   /**
    * Maps a tab position to an index; the tab click listeners ignore the result.
    */
   int mapPosition(int position);
}
