// Stand-in for an obfuscated class of the zoom library whose job the tree does not show: it does nothing, written for this project.
package it.sephiroth.android.library.imagezoom.c;

import android.app.Activity;

public class c {

    public static void a(Activity activity) {
    }

    public static boolean a() {
        return false;
    }
}
