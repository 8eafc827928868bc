package com.elbevik.me.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RemindReceiver extends BroadcastReceiver {

    final static String ACTION_USER_CHANGED = "com.elbevik.me.USER_CHANGED";

    final RefreshService service;

    RemindReceiver(RefreshService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ACTION_USER_CHANGED)) {
            service.resetWorker();
            // 发送一条消息到线程队列中，然后重新设定定时器
            service.handler.sendEmptyMessage(0);
            service.scheduleAlarm();
        } else if (action.equals(RefreshService.REQUEST_REMINDS)) {
            // 发送一条消息到线程队列中，然后重新设定定时器
            service.handler.sendEmptyMessage(0);
            service.scheduleAlarm();
        }
    }

}
