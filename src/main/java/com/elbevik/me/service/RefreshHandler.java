package com.elbevik.me.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elbevik.me.data.bean.Comment;
import com.elbevik.me.data.bean.Remind;
import com.elbevik.me.data.bean.Status;

/**
 * The work thread.
 *
 */
class RefreshHandler extends Handler {

    final RefreshService service;

    public RefreshHandler(RefreshService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        case 0:
            service.fetchReminds();
            break;
        case 1:
            if (msg.obj != null && msg.obj instanceof Remind) {
                Remind remind = (Remind) msg.obj;
                service.saveRemind(remind); // 保存到数据库
                service.dispatchRemind(remind);
            }
            break;
        case 2:
            if (msg.obj != null) {
                if (msg.obj instanceof Comment) {
                    Comment comment = (Comment) msg.obj;
                    // 获取评论数据到消息通知中心
                    service.sendCommentNotice(comment);
                } else if (msg.obj instanceof Status) {
                   service.sendStatusNotice((Status) msg.obj);
                }
            }
            break;
            default:
        }
    }
}
