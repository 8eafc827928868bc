package com.elbevik.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.elbevik.me.data.DatabaseHelper;
import com.elbevik.me.service.RefreshService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Background reminders: the service's poll, the notifications, the timeline's badges, the weather card. */
public class BackgroundTest extends AppTest {

    /** Calls the stand-in server as another user would. */
    JSONObject call(String user, String method, String path, String... kv) throws Exception {
        StringBuilder q = new StringBuilder("access_token=" + server.token(user));
        for (int i = 0; i < kv.length; i += 2) q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        boolean get = method.equals("GET");
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/2/" + path + (get ? "?" + q : "")).openConnection();
        if (!get) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.getOutputStream().write(q.toString().getBytes("UTF-8"));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
    }

    NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Fires the service's alarm and waits until a notification shows. */
    Notification poll(RefreshService service) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        await(() -> shadowOf(notifications()).getNotification(256) != null);
        return shadowOf(notifications()).getNotification(256);
    }

    @Test
    public void pollShowsASingleCommentWithReply() throws Exception {
        signIn("alice");
        RefreshService service = Robolectric.buildService(RefreshService.class).create().get();
        call("bob", "POST", "comments/create.json", "id", "3900000000000010", "comment", "Nice morning!");

        Notification n = poll(service);
        assertEquals("bob commented", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1, n.actions.length);
        assertEquals(app.getString(R.string.comment), n.actions[0].title);
        Cursor c = DatabaseHelper.getInstance(app).getReadableDatabase().rawQuery("select cmt from remind", null);
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(0));
        c.close();
    }
}
