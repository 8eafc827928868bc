// Stand-in for Umeng's UmengUpdateAgent, written for this project: no network, every check answers "no update".
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UmengUpdateAgent {
    public static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener listener;

    private UmengUpdateAgent() {
    }

    public static void update(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onUpdateReturned(STATUS_NO_UPDATE, new UpdateResponse());
            }
        });
    }

    public static void forceUpdate(Context context) {
        update(context);
    }

    public static void setUpdateAutoPopup(boolean popup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }
}
