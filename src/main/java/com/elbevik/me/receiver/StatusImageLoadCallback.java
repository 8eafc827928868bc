/*
 * Completes a status-mention notification once its images load. It looks up the avatar and the big
 * picture in the result map by their URLs and sets the scaled avatar as the large icon. It then
 * has the receiver post the builder in big-picture style, or in big-text style when no picture
 * came back.
 */
package com.elbevik.me.receiver;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.elbevik.me.util.BitmapHelper;
import com.elbevik.me.util.LoadCallback;

import java.util.Map;

class StatusImageLoadCallback implements LoadCallback {

    private final NotificationCompat.Builder builder;
    private final String avatarUrl;
    private final String bigPictureUrl;
    private final Context context;
    private final String title;
    private final String text;
    final NotificationRequestReceiver receiver;

    StatusImageLoadCallback(NotificationRequestReceiver receiver, String avatarUrl,
                            NotificationCompat.Builder builder, String bigPictureUrl,
                            Context context, String title, String text) {
        this.receiver = receiver;
        this.avatarUrl = avatarUrl;
        this.builder = builder;
        this.bigPictureUrl = bigPictureUrl;
        this.context = context;
        this.title = title;
        this.text = text;
    }

    @Override
    public void onLoaded(Map resultMap) {
        Bitmap avatar = (Bitmap) resultMap.get(avatarUrl);
        if (avatar != null) {
            // Scaled to a square of the receiver's avatarSize, which onReceive set before creating
            // this callback.
            Bitmap scaleAvatar = BitmapHelper.scaleBitmap(avatar, receiver.avatarSize,
                    receiver.avatarSize, true);
            builder.setLargeIcon(scaleAvatar);
        }
        Bitmap bigPic = (Bitmap) resultMap.get(bigPictureUrl);

        // A null bigPic, from a failed load or a missing URL entry, makes the receiver fall back
        // to big text.
        receiver.showBigStyleNotification(context, builder, title, text, bigPic);
    }
}
