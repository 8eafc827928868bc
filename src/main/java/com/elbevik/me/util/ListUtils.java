/*
 * setup performs no work on the AsyncListView it receives.
 */
package com.elbevik.me.util;

import org.lucasr.smoothie.AsyncListView;

public class ListUtils {

    public static void setup(AsyncListView listView) {
    }
}
