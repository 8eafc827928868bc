/*
 * Turns broadcast requests into status-bar notifications. onReceive refreshes the shared fields
 * and then takes one of two paths. It either clears reminds, or, for a send request, applies the
 * do-not-disturb and per-kind settings and dispatches on notify_type to the remind, status-mention
 * or comment builder. Each builder starts from createBuilder, adds a tap intent and optional
 * SendActivity actions, and posts through postNotification under id 256, so a newer notification
 * replaces the one showing. Status and comment notifications can be posted again by the image-load
 * callbacks once their bitmaps arrive.
 */
package com.elbevik.me.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.elbevik.me.R;
import com.elbevik.me.SendActivity;
import com.elbevik.me.util.ImageLoader;
import com.elbevik.me.util.TokenUtils;
import com.elbevik.me.data.bean.Remind;
import com.elbevik.me.data.bean.Status;
import com.elbevik.me.data.AppSettings;
import com.elbevik.me.data.DataManager;
import com.elbevik.me.service.RefreshService;
import com.elbevik.me.service.SendService;

import java.util.Calendar;

public class NotificationRequestReceiver extends BroadcastReceiver {

    /**
     * Square size in pixels for avatars. The image-load callbacks read it after loading, so
     * onReceive sets it before any callback is created.
     */
    int avatarSize;
    private ImageLoader imageLoader;
    private AppSettings settings;
    private NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // These fields are reassigned on every broadcast before any helper runs. The helpers and
        // callbacks read them rather than taking them as arguments.
        settings = AppSettings.getInstance(context);

        Resources res = context.getResources();
        avatarSize = res.getDimensionPixelSize(R.dimen.notification_avatar_size);

        imageLoader = new ImageLoader(context);

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if ("com.elbevik.me.CLEAR_NOTIFICATION".equals(action)) {
            // This action is also the delete intent that postNotification attaches, so dismissing
            // one of these notifications sends it.
            RefreshService.clearReminds(context, true, true, true, true);
        } else if ("com.elbevik.me.REQUEST_SEND_NOTIFICATION".equals(action)) {
            // Stops lower-priority receivers of this ordered broadcast from handling the request.
            // This happens even when no notification ends up shown.
            abortBroadcast();

            // With do-not-disturb on, nothing is shown between 0:00 and 7:00
            boolean mayShow;
            if (settings.isDoNotDisturb()) {
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                // Example: at hour 6 mayShow is false, and at hour 7 it is true.
                mayShow = !(hour >= 0 && hour < 7);
            } else {
                mayShow = true;
            }

            if (mayShow && settings.isStatusbarNotify()) {
                Bundle data = intent.getExtras();

                if (data != null) {
                    // A missing notify_type reads as -1, which matches no case, so nothing is
                    // shown.
                    switch (data.getInt("notify_type", -1)) {
                        case 0:
                            showRemindNotification(data, context);
                            break;
                        case 1:
                            if (settings.isStatusbarMentionStatus()) showStatusNotification(data, context);
                            break;
                        case 2:
                            // The stored remind tells a comment from a mention in a comment.
                            Remind remind = new Remind();
                            DataManager.getInstance(context).loadRemind(settings.getCurrentUserId(), remind);
                            // Example: with mCmt 2 the comment setting decides, and with mCmt 0
                            // the mention-in-comment setting does.
                            if (remind.mCmt > 0 ? settings.isStatusbarComment() : settings.isStatusbarMentionComment())
                                showCommentNotification(data, context);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Summarizes reminder counts in one notification. It filters the counts by the status-bar
     * settings, titles it with the resulting total and joins the non-zero kinds into the content.
     */
    private void showRemindNotification(Bundle data, Context context) {
        Remind remind = (Remind) data.getSerializable("remind_object");
        if (remind == null) {
            return;
        }

        int messageCount = remind.getMessageCount();
        // The kinds switched off in the status-bar settings are left out.
        int cmt = (settings.isStatusbarComment() ? remind.mCmt : 0) + (settings.isStatusbarMentionComment() ? remind.mMentionCmt : 0);
        int mentionStatus = settings.isStatusbarMentionStatus() ? remind.mMentionStatus : 0;
        int follower = settings.isStatusbarFollower() ? remind.mFollower : 0;
        // A single message that is not a new follower is not shown. Example: count 1 with follower
        // 0 returns, while count 1 with follower 1 is shown. Nothing left after the filter is not shown either.
        if (messageCount <= 1 && remind.mFollower <= 0 || cmt + mentionStatus + follower == 0) {
            return;
        }
        // Followers count as one item however many there are. Example: cmt 2, mentionStatus 1 and
        // follower 3 give messageCount 4.
        messageCount = cmt + mentionStatus + (follower != 0 ? 1 : 0);

        String content = "";
        String title = String.format(context.getString(R.string.notification_remind_title), messageCount);

        if (cmt > 0) {
            content += String.format(context.getString(R.string.notification_remind_cmt),
                    cmt);
        }

        if (mentionStatus > 0) {
            // A separator is added only when something precedes it, so the content never starts
            // with a comma.
            if (!TextUtils.isEmpty(content))
                content += ", ";
            content += String.format(context.getString(R.string.notification_remind_mention_status),
                    mentionStatus);
        }

        if (follower > 0) {
            if (!TextUtils.isEmpty(content))
                content += ", ";
            content += String.format(context.getString(R.string.notification_remind_follower), follower);
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                buildHandlerIntent(context, data), PendingIntent.FLAG_UPDATE_CURRENT);

        // Only a total of one lets a per-kind voice setting switch the sound off. Followers are
        // checked first, then comments, then mentions. Larger totals use the general voice setting
        // alone.
        boolean playSound = settings.isNotificationVoice();
        if (messageCount == 1) {
            if (follower > 0) {
                playSound = playSound && settings.isVoiceFollower();
            } else if (cmt > 0) {
                playSound = playSound && settings.isVoiceComment();
            } else if (mentionStatus > 0) {
                playSound = playSound && settings.isVoiceMention();
            }
        }

        Notification notification = createBuilder(context, title, content, pendingIntent, playSound).build();
        // Id 256 is shared by every notification posted here, so this replaces whatever is
        // showing.
        postNotification(context, 256, notification);
    }

    /**
     * Shows a mention in a status, with optional comment and repost actions. On Jelly Bean and
     * later the post waits for the avatar and picture load, while earlier versions post plain big
     * text at once.
     */
    private void showStatusNotification(Bundle data, Context context) {
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                buildHandlerIntent(context, data), PendingIntent.FLAG_UPDATE_CURRENT);

        String statusUserName = data.getString("status_user_name");
        String title = String.format(context.getString(R.string.weibo_status_mention_title), statusUserName);
        String content = data.getString("status_text");

        boolean playSound = settings.isNotificationVoice();
        if (playSound) {
            playSound = settings.isVoiceMention();
        }

        NotificationCompat.Builder builder = createBuilder(context, title, content, pendingIntent, playSound);

        // Add comment and repost actions.
        PendingIntent sendPendingIntent = PendingIntent.getActivity(context, 0, buildStatusCommentIntent(data, context),
                PendingIntent.FLAG_UPDATE_CURRENT);
        if (settings.isStatusbarOperation()) builder.addAction(R.drawable.ic_comment, context.getString(R.string.comment), sendPendingIntent);
        // The repost intent targets the same SendActivity as the comment intent and differs only
        // in extras, which PendingIntent matching ignores. Request code 1 keeps it from
        // overwriting the comment intent under FLAG_UPDATE_CURRENT.
        PendingIntent repostPendingIntent = PendingIntent.getActivity(context, 1,
                buildRepostIntent(data, context), PendingIntent.FLAG_UPDATE_CURRENT);
        if (settings.isStatusbarOperation()) builder.addAction(R.drawable.ic_action_repost, context.getString(R.string.repost), repostPendingIntent);

        final String avatarUrl = data.getString("status_user_avatar");
        String bmiddlePic = data.getString("status_bmiddlepic");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The callback gets both bitmaps keyed by URL and posts through
            // showBigStyleNotification.
            imageLoader.load(context, new String[] { avatarUrl, bmiddlePic },
                    new StatusImageLoadCallback(this, avatarUrl, builder, bmiddlePic, context, title, content));
        } else {
            showBigStyleNotification(context, builder, title, content, null);
        }
    }

    /**
     * Posts the builder under id 256 in expanded form. A non-null picture gives big-picture style
     * with the content as summary; otherwise the content is shown as big text. It is called
     * directly and by both image-load callbacks.
     */
    void showBigStyleNotification(Context context, NotificationCompat.Builder builder, String title, String content, Bitmap bigPic) {
        Notification notification;
        if (bigPic != null) {
            notification = new NotificationCompat.BigPictureStyle(builder).setBigContentTitle(title)
                    .setSummaryText(content).bigPicture(bigPic).build();
        } else {
            notification = new NotificationCompat.BigTextStyle(builder).setBigContentTitle(title)
                    .bigText(content).build();
        }

        postNotification(context, 256, notification);
    }

    /**
     * Shows a comment with an optional reply action. A big-text version is posted at once. On
     * Jelly Bean and later the callback posts again under the same id after the avatar load,
     * replacing it with a version that may carry the avatar.
     */
    private void showCommentNotification(Bundle data, Context context) {
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                buildHandlerIntent(context, data), PendingIntent.FLAG_UPDATE_CURRENT);

        String commentUserName = data.getString("comment_user_name");
        String title = String.format(context.getString(R.string.weibo_comment_title),
                commentUserName);
        String content = data.getString("comment_text");

        boolean playSound = settings.isNotificationVoice();
        if (playSound) {
            playSound = settings.isVoiceComment();
        }

        NotificationCompat.Builder builder = createBuilder(context, title, content, pendingIntent, playSound);
        NotificationCompat.Style style =  new NotificationCompat.BigTextStyle(builder)
                .setBigContentTitle(title).bigText(content);

        // Add comment action.
        PendingIntent sendPendingIntent = PendingIntent.getActivity(context, 0, buildCommentReplyIntent(data, context),
                PendingIntent.FLAG_UPDATE_CURRENT);
        if (settings.isStatusbarOperation()) builder.addAction(R.drawable.ic_comment, context.getString(R.string.comment), sendPendingIntent);

        // Built after addAction, so the reply action is on this first post too. The same builder
        // then goes to the callback.
        postNotification(context, 256, style.build());

        final String avatarUrl = data.getString("comment_user_avatar");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            imageLoader.load(context, new String[] { avatarUrl },
                    new CommentImageLoadCallback(this, avatarUrl, builder, context, title, content));
        } else {
            showBigStyleNotification(context, builder, title, content, null);
        }
    }

    /**
     * Builds the SendActivity intent for replying to a comment. Ids read as -1 when missing and
     * are then left out. comment_id is passed on as reply_comment_id, and the commenter's name as
     * user_screen_name.
     */
    private Intent buildCommentReplyIntent(Bundle data, Context context) {
        Intent intent = new Intent(context, SendActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("issue_type", SendService.SEND_TYPE_RE_REPLY);

        long statusId = data.getLong("comment_status_id", -1L);
        if (statusId != -1L) {
            bundle.putLong("comment_status_id", statusId);
        }

        long commentId = data.getLong("comment_id", -1L);
        if (commentId != -1L) {
            bundle.putLong("reply_comment_id", commentId);
        }

        String statusAuthor = data.getString("comment_user_name");
        if (statusAuthor != null) {
            bundle.putString("user_screen_name", statusAuthor);
        }

        Status status = (Status) data.getSerializable("status_id_status");
        if (status != null) {
            bundle.putSerializable("status_id_status", status);
        }

        bundle.putBoolean("from_notification", true);

        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Builds the SendActivity intent for commenting on the status. Unlike the reply intent, the
     * status id is always put, as -1 when absent.
     */
    private Intent buildStatusCommentIntent(Bundle data, Context context) {
        Intent intent = new Intent(context, SendActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("issue_type", SendService.SEND_TYPE_REPLY);

        long statusId = data.getLong("status_id", -1L);
        bundle.putLong("comment_status_id", statusId);

        Status status = (Status) data.getSerializable("status_id_status");
        if (status != null) {
            bundle.putSerializable("status_id_status", status);
        }

        bundle.putBoolean("from_notification", true);

        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Builds the SendActivity intent for reposting, copying the status id, repost flag and text
     * under the repost keys. The id and text are put even when missing, as -1 or null.
     */
    private Intent buildRepostIntent(Bundle data, Context context) {
        Intent intent = new Intent(context, SendActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("issue_type", SendService.SEND_TYPE_REPOST);

        long statusId = data.getLong("status_id", -1);
        bundle.putLong("repost_status_id", statusId);

        boolean isRepost = data.getBoolean("status_is_reposted", false);
        bundle.putBoolean("status_is_reposted", isRepost);

        String statusText = data.getString("status_text");
        bundle.putString("repost_status_text", statusText);

        String statusAuthor = data.getString("status_user_name");
        if (statusAuthor != null) {
            bundle.putString("user_screen_name", statusAuthor);
        }

        Status status = (Status) data.getSerializable("status_id_status");
        if (status != null) {
            bundle.putSerializable("status_id_status", status);
        }

        bundle.putBoolean("from_notification", true);

        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private void postNotification(Context context, int id, Notification notification) {
        String action = "com.elbevik.me.CLEAR_NOTIFICATION";
        Intent deleteIntent = new Intent(action);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one delete PendingIntent for every
        // notification.
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, 0, deleteIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.deleteIntent = deletePendingIntent;
        notificationManager.notify(id, notification);
    }

    /**
     * Shared base for every notification. The title doubles as the ticker, and tapping cancels the
     * notification. Sound follows the caller's playSound, while LED and vibration follow the
     * settings.
     */
    private NotificationCompat.Builder createBuilder(Context context, String title, String content,
                                               PendingIntent pendingIntent, boolean playSound) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(title).setContentText(content)
                .setSmallIcon(R.drawable.status_logo).setWhen(System.currentTimeMillis())
                .setTicker(title).setAutoCancel(true).setContentIntent(pendingIntent);

        // Set notification sound.
        if (playSound) {
            // Resource URI naming the bundled raw sound by package name and resource id.
            Uri uri = Uri.parse("android.resource://" + context.getPackageName()
                    + "/" + R.raw.weipa);
            builder.setSound(uri);
        }

        if (settings.isNotificationLed()) {
            // White light, 500 ms on and 500 ms off.
            builder.setLights(Color.WHITE, 500, 500);
        }
        if (settings.isNotificationVibrate()) {
            // The vibration pattern is read as longs from an array resource.
            builder.setVibrate(TokenUtils.loadLongArray(context.getResources(),
                    R.array.pref_notification_default_vibrate));
        }
        return builder;
    }

    /**
     * Tap target for every notification: the handler action, limited to this package.
     */
    private Intent buildHandlerIntent(Context context, Bundle extra) {
        Intent intent = new Intent("com.elbevik.me.ACTION_NOTIFICATION_HANDLER");
        intent.setPackage(context.getPackageName());
        // NEW_TASK is needed because the start comes from a PendingIntent outside any activity.
        // CLEAR_TOP closes activities above an existing handler instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // All incoming extras are copied, so the handler sees the original request data.
        intent.replaceExtras(extra);
        return intent;
    }

}
