package com.elbevik.me.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.HandlerThread;
import android.os.IBinder;

import com.elbevik.me.data.DataManager;
import com.elbevik.me.data.DatabaseHelper;
import com.elbevik.me.data.AppSettings;
import com.elbevik.me.data.bean.Comment;
import com.elbevik.me.data.bean.Remind;
import com.elbevik.me.data.bean.Status;
import com.elbevik.me.service.weibo.ResultCallback;
import com.elbevik.me.service.weibo.StatusService;
import com.elbevik.me.util.ConnectionUtil;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.WeiboAPI;

import java.util.List;

public class RefreshService extends Service implements ResultCallback {

    /**
     * 后台刷新的action
     */
    public static final String ACTION_REFRESH_REMIND =
                            "com.elbevik.me.ACTION_REFRESH_REMIND";

    private static final String ACTION_CLEAR_REMIND =
                            "com.elbevik.me.ACTION_CLEAR_REMIND";

    static final String REQUEST_REMINDS =
                            "com.elbevik.me.REQUEST_REMINDS";

    /**
     * 发送桌面通知广播，
     */
    public static final String REQUEST_SEND_NOTIFICATION =
                            "com.elbevik.me.REQUEST_SEND_NOTIFICATION";

    private final RemindReceiver receiver = new RemindReceiver(this);

    private AlarmManager alarmManager;

    private PendingIntent reminderIntent;

    private StatusService remindFetcher;

    RefreshHandler handler;

    private HandlerThread handlerThread;

    private boolean requesting = false;

    private DatabaseHelper dataStore;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        resetWorker();
        dataStore = DatabaseHelper.getInstance(this);
        alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        reminderIntent = PendingIntent.getBroadcast(this, 0, new Intent(
                                                REQUEST_REMINDS), 0);
        IntentFilter filter = new IntentFilter(REQUEST_REMINDS);
        filter.addAction(RemindReceiver.ACTION_USER_CHANGED);
        registerReceiver(receiver, filter);
        scheduleAlarm();
    }

    /**
     * 重置工作者，主要是更新用户
     */
    void resetWorker() {
        Oauth2AccessToken token = AppSettings.getInstance(this)
                                               .getCurrentToken();
        remindFetcher = new StatusService(this, token);

        if (handler != null)
            handler.removeCallbacks(null);

        if (handlerThread != null)
            handlerThread.quit();

        handlerThread = new HandlerThread("RefreshService");
        handlerThread.start();
        handler = new RefreshHandler(this, handlerThread.getLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);

        if (intent == null)
            return result;
        /* if no connection, stop the Service */
        if (!ConnectionUtil.isConnected(this)) {
            stopSelf();
            return result;
        }

        String action = intent.getAction();
        if (ACTION_REFRESH_REMIND.equals(action)) {
            // 发送一条消息到线程队列中，然后重新设定定时器
            handler.sendEmptyMessage(0);
            scheduleAlarm();
        } else if (ACTION_CLEAR_REMIND.equals(action)) {
            long userId = AppSettings.getInstance(this).getCurrentUserId();
            if (intent.getBooleanExtra("remind_follower", false)) {
                markRead("follower");
                DataManager.getInstance(this).clearFollower(userId); // 清空新粉丝数
            }
            if (intent.getBooleanExtra("remind_cmt", false)) {
                markRead("cmt");
                DataManager.getInstance(this).clearCmt(userId); // 清空新评论
            }
            if (intent.getBooleanExtra("remind_mention_cmt", false)) {
                markRead("mention_cmt");
                DataManager.getInstance(this).clearMentionCmt(userId); // 清空提到我的评论数
            }
            if (intent.getBooleanExtra("remind_mention_status", false)) {
                markRead("mention_status");
                DataManager.getInstance(this).clearMentionStatus(userId); // 清空提到我的微博数
            }
        }

        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handlerThread.quit();
        unregisterReceiver(receiver);
    }

    final void scheduleAlarm() {
        alarmManager.cancel(reminderIntent);
        long delay = AppSettings.getInstance(this).getRefreshInterval();
        if (delay > 0) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + delay, delay, reminderIntent);
        }
    }

    /**
     * 加载评论信息
     */
    private void fetchComments() {
        if (!requesting && remindFetcher != null) {
            requesting = true;
            remindFetcher.loadCommentsToMe(0, 0, 1, 1, 200);
        }
    }

    /**
     * 加载@我的微博信息
     */
    private void fetchMentionStatuses() {
        if (!requesting && remindFetcher != null) {
            requesting = true;
            remindFetcher.loadMentions(0, 0, 1, 1, WeiboAPI.AUTHOR_FILTER.ALL,
                        WeiboAPI.SRC_FILTER.ALL, WeiboAPI.TYPE_FILTER.ALL, false,
                        300);
        }
    }

    /**
     * 加载@我的评论
     */
    private void fetchMentionComments() {
        if (!requesting && remindFetcher != null) {
            requesting = true;
            remindFetcher.loadCommentMentions(0, 0, 1, 1, WeiboAPI.AUTHOR_FILTER.ALL,
                                    WeiboAPI.SRC_FILTER.ALL, 200);
        }
    }

    /**
     * 消息线程收到消息后进行消息分发
     * @param remind
     */
    void dispatchRemind(Remind remind) {
        sendRemindBroadcast(remind);
        if (remind.getMessageCount() == 1) {
            if (remind.mCmt == 1) {
                fetchComments();
            } else if (remind.mMentionStatus == 1) {
                fetchMentionStatuses();
            } else if (remind.mMentionCmt == 1) {
                fetchMentionComments();
            }
        }
    }

    final void saveRemind(Remind remind) {
        dataStore.deleteWhere("remind", "userid = "+remind.mUserId);
        dataStore.insertRow("remind", remind.writeValues());
    }

    private void markRead(String type) {
        if (remindFetcher != null)
            remindFetcher.clearUnreadCount(type, 401);
    }

    final void fetchReminds() {
        if (!requesting) {
            long id = AppSettings.getInstance(this).getCurrentUserId();
            if (remindFetcher != null && id != -1) {
                requesting = true;
                remindFetcher.loadUnreadCount(id, 400);
            }
        }
    }

    // 传递请求错误数据到服务
    @Override
    public void onError(int requestType, WeiboException e) {
        requesting = false;
    }

    @Override
    public void onSuccess(int requestType, Object... params) {
        requesting = false;
        switch(requestType) {
        case 400: // fetch reminds
            Remind remind = (Remind) params[0];
            remind.mUserId = AppSettings.getInstance(this).getCurrentUserId();
            handler.obtainMessage(1, remind).sendToTarget(); // 发送消息到Handler
            break;
        case 200: // fetch comments
            if (params != null) {
                List<Comment> commentList = (List<Comment>)params[0];
                if (commentList != null && commentList.size() > 0) {
                    Comment comment = commentList.get(0);
                    handler.obtainMessage(2, comment).sendToTarget();
                }
            }
            break;
        case 300: // fetch metions
            {
                if (params != null) {
                    List<Status> statuses = (List<Status>)params[0];
                    if (statuses != null && statuses.size() > 0) {
                        handler.obtainMessage(2, statuses.get(0)).sendToTarget();
                    }
                }
            }
            break;
        default:
        }
    }

    /**
     * 发送桌面消息，包括评论，@通知
     *
     * @param remind
     */
    private void sendRemindBroadcast(Remind remind) {
        Intent intent = new Intent(REQUEST_SEND_NOTIFICATION);
        intent.setPackage(getPackageName());
        intent.putExtra("notify_type", 0);
        intent.putExtra("remind_object", remind);
        // 线程发送顺序的intent，所有发送给receiver的内容，以ordered的形式，按顺序发送
        sendOrderedBroadcast(intent, null);
    }

    /**
     * 发送桌面评论，首先封装Comment对象，在进行组装消息对象
     * @param comment
     */
    void sendCommentNotice(Comment comment) {
        Intent intent = new Intent(REQUEST_SEND_NOTIFICATION);
        intent.setPackage(getPackageName());
        intent.putExtra("notify_type", 2); // 消息通知类型
        if (comment.mUser != null) {
            intent.putExtra("comment_user_id", comment.mUser.mId);
            intent.putExtra("comment_user_name", comment.mUser.mScreenName);
            intent.putExtra("comment_user_avatar",
                    comment.mUser.mAvatarLarge != null ?
                            comment.mUser.mAvatarLarge :
                                comment.mUser.mProfileImageUrl);
        }
        intent.putExtra("remind_user_id", comment.mUserId);
        intent.putExtra("comment_id", comment.mId);
        intent.putExtra("comment_text", comment.mText);
        intent.putExtra("comment_source", comment.mSource);
        intent.putExtra("comment_type", comment.mCommentType);
        intent.putExtra("comment_timestamp", comment.mTimeStamp);
        if (comment.mStatus != null) {
            intent.putExtra("comment_status_id", comment.mStatus.mId);
            intent.putExtra("status_id_status", comment.mStatus);
        }

        sendOrderedBroadcast(intent, null);
    }

    void sendStatusNotice(Status status) {
        Intent intent = new Intent(REQUEST_SEND_NOTIFICATION);
        intent.setPackage(getPackageName());
        intent.putExtra("notify_type", 1);
        if (status.mUser != null) {
            intent.putExtra("status_user_id", status.mUser.mId);
            intent.putExtra("status_user_name", status.mUser.mScreenName);
            intent.putExtra("status_user_avatar",
                    status.mUser.mAvatarLarge != null ?
                            status.mUser.mAvatarLarge :
                                status.mUser.mProfileImageUrl);
        }
        intent.putExtra("remind_user_id", status.mUserId);
        intent.putExtra("status_id", status.mId);
        intent.putExtra("status_text", status.mText);
        intent.putExtra("status_thumbnailpic", status.mThumbnailPic);
        intent.putExtra("status_bmiddlepic", status.mBMiddlePic);
        intent.putExtra("status_source", status.mSource);
        intent.putExtra("status_type", status.mStatusType);
        intent.putExtra("status_mention_type", status.mStatusMentionType);
        intent.putExtra("status_timestamp", status.mTimeStamp);
        intent.putExtra("status_is_reposted", status.mRetweetedStatus != null);
        intent.putExtra("status_id_status", status);

        sendOrderedBroadcast(intent, null);
    }

    /**
     * 清空Remind
     *
     * @param context
     * @param follower
     * @param cmt
     * @param mentionCmt
     * @param mentionStatus
     */
    public static void clearReminds(Context context, boolean follower,
            boolean cmt, boolean mentionCmt, boolean mentionStatus) {
        Intent intent = new Intent(ACTION_CLEAR_REMIND);
        intent.setClass(context, RefreshService.class);
        intent.putExtra("remind_follower", follower);
        intent.putExtra("remind_cmt", cmt);
        intent.putExtra("remind_mention_cmt", mentionCmt);
        intent.putExtra("remind_mention_status", mentionStatus);
        context.startService(intent);
    }

    public static void startRefresh(Context c) {
        Intent i = new Intent(ACTION_REFRESH_REMIND);
        i.setClass(c, RefreshService.class);
        c.startService(i);
    }

}
