/*
 * Checks the app's reminders against a StandInServer: other users act through call,
 * RefreshService's scheduled alarm is fired by hand through poll, and the tests wait for
 * notification 256 or a tab badge. Other tests broadcast REQUEST_SEND_NOTIFICATION straight to the
 * app to check the status bar switches, quiet hours and reply action. The rest cover the weather
 * card, the WOEID lookup and the weather icons. Tests that depend on the hour move the default
 * TimeZone with atHour and restore it in a finally block.
 */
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
import android.location.Location;
import android.net.ConnectivityManager;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.me.data.bean.User;
import com.elbevik.me.view.ImageCounterView;
import com.elbevik.me.view.PagerSlidingTabStrip;
import com.elbevik.me.view.TimeLineLayout;
import com.elbevik.me.view.WeatherView;
import com.elbevik.me.weather.WoeidResolver;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.elbevik.me.data.AppSettings;
import com.elbevik.me.data.DatabaseHelper;
import com.elbevik.me.service.RefreshService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.TimeZone;

/** Background reminders: the service's poll, the notifications, the timeline's badges, the weather card. */
public class BackgroundTest extends AppTest {
    /**
     * Null until startService runs; until then stopService has nothing to stop.
     */
    private ServiceController<RefreshService> refresh;

    /** Starts the service as ElbevikApp does; it is stopped after the test, so its worker thread stores nothing later. */
    RefreshService startService() {
        // Only create is driven, so onStartCommand never runs unless a test calls it by hand.
        refresh = Robolectric.buildService(RefreshService.class).create();
        return refresh.get();
    }

    @After
    public void stopService() throws InterruptedException {
        if (refresh == null) return;
        refresh.destroy();
        // Joins every live thread named RefreshService, giving each at most 2000 ms; a thread
        // still running after that is left behind.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("RefreshService")) t.join(2000);
    }

    /** Calls the stand-in server as another user would. */
    JSONObject call(String user, String method, String path, String... kv) throws Exception {
        // Every request carries the token the server holds for user, so the server treats it as
        // that user's action.
        StringBuilder q = new StringBuilder("access_token=" + server.token(user));
        // kv is read as name, value pairs; only the values are URL-encoded, and an odd length
        // throws ArrayIndexOutOfBoundsException at the last name.
        for (int i = 0; i < kv.length; i += 2) q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        // Any method other than GET is sent as a POST, with the query as a form body.
        boolean get = method.equals("GET");
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/2/" + path + (get ? "?" + q : "")).openConnection();
        if (!get) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.getOutputStream().write(q.toString().getBytes("UTF-8"));
        }
        // An error status makes getInputStream throw IOException, so a rejected call fails the
        // test right here.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
    }

    NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Fires the service's alarm and waits until a notification shows. */
    Notification poll(RefreshService service) {
        // Robolectric records scheduled alarms instead of firing them, so the alarm's saved intent
        // is broadcast by hand.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm must repeat at the interval AppSettings holds before it is fired.
        assertEquals(AppSettings.getInstance(app).getRefreshInterval(), alarm.interval);
        app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        // await pumps the main looper while the service's work completes.
        await(() -> shadowOf(notifications()).getNotification(256) != null);
        return shadowOf(notifications()).getNotification(256);
    }

    @Test
    public void pollShowsASingleCommentWithReply() throws Exception {
        signIn("alice");
        RefreshService service = startService();
        call("bob", "POST", "comments/create.json", "id", "3900000000000010", "comment", "Nice morning!");

        poll(service);
        // poll returns as soon as any notification is up; withAvatar then waits further, until the
        // large icon has loaded.
        Notification n = withAvatar();
        assertEquals("bob commented", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1, n.actions.length);
        assertEquals(app.getString(R.string.comment), n.actions[0].title);
        // The remind table in the app's own database must record one comment.
        Cursor c = DatabaseHelper.getInstance(app).getReadableDatabase().rawQuery("select cmt from remind", null);
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(0));
        c.close();
    }

    @Test
    public void pollShowsASingleMentionWithCommentAndRepost() throws Exception {
        signIn("alice");
        RefreshService service = startService();
        call("carol", "POST", "statuses/update.json", "status", "@alice lunch?");

        // A mention gets two actions, and the second one is repost.
        Notification n = poll(service);
        assertEquals("carol mentioned you", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("@alice lunch?", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(2, n.actions.length);
        assertEquals(app.getString(R.string.repost), n.actions[1].title);
    }

    @Test
    public void summaryOpensTheMessagesPageAndDismissClearsTheCounts() throws Exception {
        User alice = signIn("alice");
        // With a comment and a mention in the same poll, the notification becomes a summary that
        // shows counts.
        Notification n = pollACommentAndAMention();
        assertEquals("2 new messages", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("1 new comments, 1 new mentions", n.extras.getString(Notification.EXTRA_TEXT));

        // Broadcasting the deleteIntent acts as the user dismissing the summary.
        app.sendBroadcast(shadowOf(n.deleteIntent).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the services the dismissal starts instead of running them, so each
        // intent is handed to the running service's onStartCommand.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) refresh.get().onStartCommand(i, 0, 2);
        // The counts are read back from the server, which shows that the dismissal reached it.
        await(() -> unread(alice, "cmt") == 0 && unread(alice, "mention_status") == 0);

        TimelineActivity timeline = Robolectric.buildActivity(TimelineActivity.class,
                shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        // The summary's content intent must open the timeline on page 1.
        assertEquals(1, ((ViewPager) timeline.findViewById(R.id.vp_main_container)).getCurrentItem());
    }

    @Test
    public void statusBarLeavesOutWhatItsSettingsSwitchOff() throws Exception {
        signIn("alice");
        AppSettings s = AppSettings.getInstance(app);
        s.setStatusbarComment(false);
        s.setStatusbarOperation(false);
        // With comments off, the summary counts only the mention.
        Notification n = pollACommentAndAMention();
        assertEquals("1 new messages", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("1 new mentions", n.extras.getString(Notification.EXTRA_TEXT));
        // a single comment is left out too, and comes without its reply button once comments are on
        notifications().cancelAll();
        // Broadcast straight to the app, skipping the poll.
        app.sendOrderedBroadcast(comment(), null);
        // Idling lets the receiver run on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications()).getNotification(256));
        s.setStatusbarComment(true);
        app.sendOrderedBroadcast(comment(), null);
        shadowOf(Looper.getMainLooper()).idle();
        // Operation is still off, so the comment comes back with no actions.
        assertNull(withAvatar().actions);
        // nothing at all while the status bar is off
        s.setStatusbarNotify(false);
        notifications().cancelAll();
        app.sendOrderedBroadcast(comment(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications()).getNotification(256));
    }

    /** Bob comments on alice's status and carol mentions her; the service polls. */
    Notification pollACommentAndAMention() throws Exception {
        RefreshService service = startService();
        call("bob", "POST", "comments/create.json", "id", "3900000000000010", "comment", "Nice!");
        call("carol", "POST", "statuses/update.json", "status", "@alice hi");
        return poll(service);
    }

    int unread(User u, String type) {
        try {
            // Reads one unread count for the user from the server; checked exceptions are wrapped
            // so the call fits inside an await lambda.
            return call(u.mScreenName, "GET", "remind/unread_count.json", "uid", String.valueOf(u.mId)).getInt(type);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void newFollowerOpensTheProfilePage() throws Exception {
        signIn("alice");
        RefreshService service = startService();
        // Unfollowing first makes the follow new even if bob already followed alice.
        call("bob", "POST", "friendships/destroy.json", "screen_name", "alice");
        call("bob", "POST", "friendships/create.json", "screen_name", "alice");

        Notification n = poll(service);
        assertEquals("1 new followers", n.extras.getString(Notification.EXTRA_TEXT));
        TimelineActivity timeline = Robolectric.buildActivity(TimelineActivity.class,
                shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        // A follower notification opens the timeline on page 2.
        assertEquals(2, ((ViewPager) timeline.findViewById(R.id.vp_main_container)).getCurrentItem());
    }

    @Test
    public void timelineInFrontShowsABadgeInstead() throws Exception {
        signIn("alice");
        // Built before the poll, so the timeline is the running screen when the reminder arrives.
        TimelineActivity timeline = Robolectric.buildActivity(TimelineActivity.class).setup().get();
        RefreshService service = startService();
        call("bob", "POST", "comments/create.json", "id", "3900000000000010", "comment", "Nice!");

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Fired directly rather than through poll, which would wait for a notification that must
        // not appear.
        app.sendBroadcast(shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent());
        PagerSlidingTabStrip tabs = timeline.findViewById(R.id.tab_pager_indicator);
        // The comment is counted on tab 1's badge instead.
        await(() -> ((ImageCounterView) tabs.getTabView(1)).getCount() == 1);
        assertNull(shadowOf(notifications()).getNotification(256));
    }

    @Test
    public void weatherCardShowsInTheMorning() throws Exception {
        signIn("alice");
        TimeZone zone = TimeZone.getDefault();
        try {
            atHour(8);
            LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(39.9);
            here.setLongitude(116.4);
            // The provider and the last known fix are both set, so a last-location lookup for GPS
            // finds these coordinates.
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

            TimelineActivity timeline = Robolectric.buildActivity(TimelineActivity.class).setup().get();
            ViewPager pages = timeline.findViewById(R.id.vp_main_container);
            View page = null;
            // The timeline page is found by type among the pager's children; if several match, the
            // last TimeLineLayout wins.
            for (int i = 0; i < pages.getChildCount(); i++) if (pages.getChildAt(i) instanceof TimeLineLayout) page = pages.getChildAt(i);
            ListView list = ((PullToRefreshListView) page.findViewById(R.id.list)).getRefreshableView();
            // The card is expected at the first position after the list's headers.
            int at = list.getHeaderViewsCount();
            // Rebuilds the view at that position until the adapter returns a WeatherView there.
            await(() -> list.getAdapter().getView(at, null, list) instanceof WeatherView);
            WeatherView card = (WeatherView) list.getAdapter().getView(at, null, list);
            assertEquals("北京, 北京", ((TextView) card.findViewById(R.id.location)).getText().toString());
            assertEquals("多云", ((TextView) card.findViewById(R.id.condition)).getText().toString());
            assertEquals("16/27", ((TextView) card.findViewById(R.id.tempRange)).getText().toString());
            // a tap below the last status, where the loading footer sits, opens nothing
            int end = at + ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
            list.performItemClick(new View(app), end, end);
            assertNull(shadowOf(timeline).getNextStartedActivity());
        } finally {
            // Restored even on failure, since the default TimeZone is JVM-wide and would leak into
            // later tests.
            TimeZone.setDefault(zone);
        }
    }

    // The rules the jobs rest on.

    @Test
    public void doNotDisturbSilencesUntilSeven() throws Exception {
        AppSettings.getInstance(app).setDoNotDisturb(true);
        TimeZone zone = TimeZone.getDefault();
        try {
            // At 6 the comment is held back and at 7 the same broadcast posts, which puts the end
            // of the quiet window at seven.
            atHour(6);
            app.sendOrderedBroadcast(comment(), null);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(notifications()).getNotification(256));
            atHour(7);
            app.sendOrderedBroadcast(comment(), null);
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(withAvatar());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void replyActionAnswersTheComment() {
        // No sign-in is needed, because the broadcast carries every field the notification uses.
        app.sendOrderedBroadcast(comment(), null);
        shadowOf(Looper.getMainLooper()).idle();
        // The reply action's saved intent must carry the comment id and the status id from the
        // broadcast.
        Intent reply = shadowOf(withAvatar().actions[0].actionIntent).getSavedIntent();
        assertEquals(4, reply.getIntExtra("issue_type", 0));
        assertEquals(77L, reply.getLongExtra("reply_comment_id", -1));
        assertEquals(3900000000000010L, reply.getLongExtra("comment_status_id", -1));
    }

    Intent comment() {
        // notify_type 2 with these fields describes one comment; setPackage limits delivery to the
        // app, and the avatar URL points at the server so the large icon can load.
        return new Intent(RefreshService.REQUEST_SEND_NOTIFICATION).setPackage(app.getPackageName()).putExtra("notify_type", 2)
                .putExtra("comment_id", 77L).putExtra("comment_status_id", 3900000000000010L)
                .putExtra("comment_user_name", "bob").putExtra("comment_text", "hi")
                .putExtra("comment_user_avatar", server.url() + "/pic/thumb/avatar1000000002.png");
    }

    /** Waits for the repost with the avatar, which the receiver's image loader makes in the background. */
    Notification withAvatar() {
        // The notification must already be posted, as callers ensure by polling or idling first;
        // only the large icon is waited for.
        await(() -> shadowOf(notifications()).getNotification(256).getLargeIcon() != null);
        return shadowOf(notifications()).getNotification(256);
    }

    @Test
    public void serviceStopsWithoutNetwork() {
        RefreshService service = startService();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connectivity.
        shadowOf(cm).setActiveNetworkInfo(null);
        service.onStartCommand(new Intent(RefreshService.ACTION_REFRESH_REMIND), 0, 1);
        // isStoppedBySelf is true only after the service calls stopSelf.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void woeidOfACityOrNotFound() {
        // One city the server resolves and one it does not, covering both return paths of
        // findWoeid.
        assertEquals("2151849", WoeidResolver.getInstance().findWoeid(app, "上海"));
        assertEquals("WOEID_NOT_FOUND", WoeidResolver.getInstance().findWoeid(app, "拉萨"));
    }

    @Test
    public void englishConditionNamesGetTheirIcons() throws Exception {
        WeatherView card = (WeatherView) android.view.LayoutInflater.from(app).inflate(R.layout.item_weather, null);
        // getIconResource is private, so the test reaches it through reflection.
        Method icon = WeatherView.class.getDeclaredMethod("getIconResource", String.class);
        icon.setAccessible(true);
        // English and Chinese condition names resolve to the same drawables.
        assertEquals(R.drawable.weather_overcast_sky, icon.invoke(card, "Cloudy"));
        assertEquals(R.drawable.weather_overcast_sky, icon.invoke(card, "阴"));
        assertEquals(R.drawable.weather_hailstone, icon.invoke(card, "Hail"));
    }

    /** Sets the default time zone so that the local hour now is the given one. */
    static void atHour(int hour) {
        // off is the needed offset from UTC in hours, folded into 0..23 and then into -11..12;
        // with UTC hour 22 and target 8, (8 - 22) % 24 is -14, adding 24 gives 10, so the zone is
        // GMT+10.
        int utc = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour(), off = ((hour - utc) % 24 + 24) % 24;
        // %+d always prints a sign, giving ids such as GMT+10 or GMT-7 that getTimeZone
        // understands.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", off > 12 ? off - 24 : off)));
    }
}
