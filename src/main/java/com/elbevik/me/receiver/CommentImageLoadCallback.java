/*
 * Completes a comment notification once its avatar load returns. It looks the bitmap up in the
 * result map by the avatar URL, scales it to a square of the receiver's avatarSize and sets it as
 * the large icon. It then hands the builder back to the receiver, which posts it as big text.
 */
package com.elbevik.me.receiver;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.elbevik.me.util.BitmapHelper;
import com.elbevik.me.util.LoadCallback;

import java.util.Map;

class CommentImageLoadCallback implements LoadCallback {

    private final NotificationCompat.Builder builder;
    private final Context context;
    private final String avatarUrl;
    private final String title;
    private final String text;
    final NotificationRequestReceiver receiver;

    CommentImageLoadCallback(NotificationRequestReceiver receiver, String avatarUrl,
                             NotificationCompat.Builder builder, Context context,
                             String title, String text) {
        this.receiver = receiver;
        this.avatarUrl = avatarUrl;
        this.builder = builder;
        this.context = context;
        this.title = title;
        this.text = text;
    }

    @Override
    public void onLoaded(Map resultMap) {
        Bitmap avatar = (Bitmap) resultMap.get(avatarUrl);
        // A missing avatar still leads to the notification being posted, just without a large
        // icon.
        if (avatar != null) {
            Bitmap scaleAvatar = BitmapHelper.scaleBitmap(avatar, receiver.avatarSize,
                    receiver.avatarSize, true);
            builder.setLargeIcon(scaleAvatar);
        }

        // The null picture makes the receiver use big-text style rather than big-picture style.
        receiver.showBigStyleNotification(context, builder, title, text, null);
    }
}
