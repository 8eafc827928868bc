package it.sephiroth.android.library.imagezoom.c;

import android.app.Activity;

public class c {

    public static void a(Activity activity) {
    }

    public static boolean a() {
        return false;
    }
}
