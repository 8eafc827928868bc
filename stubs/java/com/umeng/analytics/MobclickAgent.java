// Stand-in for Umeng's MobclickAgent analytics, written for this project: logs locally, sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public final class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static boolean debug;

    private MobclickAgent() {
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void onResume(Context context) {
        if (debug) {
            Log.d(TAG, "resume " + context.getClass().getName());
        }
    }

    public static void onPause(Context context) {
        if (debug) {
            Log.d(TAG, "pause " + context.getClass().getName());
        }
    }

    public static void onEvent(Context context, String eventId) {
        if (debug) {
            Log.d(TAG, "event " + eventId);
        }
    }

    public static void reportError(Context context, Throwable error) {
        Log.e(TAG, "error", error);
    }
}
