package com.elbevik.me.service;

import com.weibo.sdk.android.api.CommentsAPI;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.api.WeiboAPI;

class SendRunnable implements Runnable{

    final SendService service;

    SendRunnable(final SendService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Send the request by type.
        switch (service.issueType) {
        case SendService.SEND_TYPE_STATUS:
            StatusesAPI weiboAPI = new StatusesAPI(service.accessToken);
            weiboAPI.update(service.text, "0", "0", service);
            break;
        case SendService.SEND_TYPE_PHOTO:
            service.uploadPhoto();
            break;
        case SendService.SEND_TYPE_REPOST:
            StatusesAPI rweiboAPI = new StatusesAPI(service.accessToken);
            rweiboAPI.repost(service.repostStatusId, service.text,
                             WeiboAPI.COMMENTS_TYPE.NONE, service);
            break;
        case SendService.SEND_TYPE_REPLY:
            CommentsAPI cweiboAPI = new CommentsAPI(service.accessToken);
            cweiboAPI.create(service.text, service.commentStatusId, false, service);
            break;
        case SendService.SEND_TYPE_RE_REPLY:
            CommentsAPI csweiboAPI = new CommentsAPI(service.accessToken);
            csweiboAPI.reply(service.replyCommentId, service.commentStatusId,
                            service.text, true, false, service);
            break;
            default:
        }

        service.stopSelf(); // 消息已经发送出去，于是销毁服务

    }

}
