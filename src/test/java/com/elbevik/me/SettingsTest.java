/*
 * Robolectric tests of the settings screens. Each test signs in, opens MainPreference from the
 * timeline's side menu, and then taps rows or picks items from their choice dialogs. It checks
 * both what the row shows, summary or check box, and what AppSettings returns. Some tests reopen a
 * screen without an intent to show that a value was stored, not just drawn. Other tests cover
 * cache cleaning, the update check, feedback, the status-bar, remind, about and theme screens, and
 * rules for unmatched stored values, location providers and size text.
 */
package com.elbevik.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.me.data.AppSettings;
import com.elbevik.me.preferences.MainPreference;
import com.elbevik.me.preferences.RemindPreference;
import com.elbevik.me.preferences.StatusBarPreference;
import com.elbevik.me.service.RefreshService;
import com.elbevik.me.util.FileUtils;
import com.elbevik.me.view.Preference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class SettingsTest extends AppTest {

    /**
     * Signs in, then clicks the sixth menu item (position 5, id lbl_settings). The activity is
     * built from the intent that the click started. populateItems creates the menu's child views
     * so getChildAt can return one.
     */
    private MainPreference openSettings() throws Exception {
        signIn("alice");
        TimelineActivity timeline = Robolectric.buildActivity(TimelineActivity.class).create().get();
        ListView menu = (ListView) timeline.sideMenu.findViewById(R.id.menuList);
        shadowOf(menu).populateItems();
        menu.performItemClick(menu.getChildAt(5), 5, R.id.lbl_settings);
        Intent next = shadowOf(timeline).getNextStartedActivity();
        assertEquals(MainPreference.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainPreference.class, next).setup().get();
    }

    /**
     * Reads the summary text inside the row with the given id.
     */
    private static String summary(Activity a, int row) {
        return ((TextView) a.findViewById(row).findViewById(R.id.preference_summary)).getText().toString();
    }

    private static boolean checked(Activity a, int row) {
        return ((CheckBox) a.findViewById(row).findViewById(R.id.preference_check)).isChecked();
    }

    /**
     * The choice list is the first child of customPanel in the latest dialog. It is only right
     * while that dialog is the newest one shown.
     */
    private static ListView dialogList() {
        return (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.customPanel)).getChildAt(0);
    }

    /** Picks an item of the choice dialog that the row opens. */
    private static void choose(Activity a, int row, int item) {
        a.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialogList();
        shadowOf(list).populateItems();
        // The item index serves as both position and id. Picking an item must close the dialog.
        list.performItemClick(list.getChildAt(item), item, item);
        assertFalse(dialog.isShowing());
    }

    /**
     * Sends a down and an up at (5, 5), ten ms apart, then runs the main looper so posted work
     * finishes. Unlike performClick, this goes through the touch path, so rows that ignore touches
     * stay unchanged.
     */
    private static void tap(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsRowsSaveTheirValues() throws Exception {
        MainPreference p = openSettings();
        AppSettings s = AppSettings.getInstance(app);
        assertEquals("Medium", summary(p, R.id.preference_font_size));
        assertEquals("5 minutes", summary(p, R.id.preference_refresh_interval));
        assertTrue(checked(p, R.id.preference_sync));
        assertFalse(checked(p, R.id.preference_weather_notify));

        // Each tap inverts a stored flag. The assertions below record which flags these rows drive
        // and their new values.
        p.findViewById(R.id.preference_auto_load).performClick();
        p.findViewById(R.id.preference_picture_save).performClick();
        p.findViewById(R.id.preference_sync).performClick();
        p.findViewById(R.id.preference_weather_notify).performClick();
        assertTrue(s.isAutoRefresh());
        assertFalse(s.isAutoHideComposeBar());
        assertFalse(s.isWeatherNotify());
        assertTrue(s.isDoNotDisturb());

        // Index 2 in each dialog gives font Large (17), show quality No pictures (0) and download
        // quality Thumbnail (1).
        choose(p, R.id.preference_font_size, 2);
        choose(p, R.id.preference_picture_show_quality, 2);
        choose(p, R.id.preference_picture_download_quality, 2);
        // Cleared so that the next started service is the one the interval change starts.
        shadowOf(app).clearStartedServices();
        // Index 1 is 1 minute, stored as 60000 ms.
        choose(p, R.id.preference_refresh_interval, 1);
        assertEquals(17, s.getFontSize());
        assertEquals(0, s.getPictureShowQuality());
        assertEquals(1, s.getPictureDownloadQuality());
        assertEquals(60000, s.getRefreshInterval());
        assertEquals("Large", summary(p, R.id.preference_font_size));
        assertEquals("No pictures", summary(p, R.id.preference_picture_show_quality));
        assertEquals("Thumbnail", summary(p, R.id.preference_picture_download_quality));
        assertEquals("1 minute", summary(p, R.id.preference_refresh_interval));

        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals(RefreshService.ACTION_REFRESH_REMIND, refresh.getAction());
        // Running the service with that intent schedules a repeating alarm at the new 60000 ms
        // interval.
        Robolectric.buildService(RefreshService.class, refresh).create().startCommand(0, 1);
        AlarmManager alarms = (AlarmManager) app.getSystemService(AlarmManager.class);
        assertEquals(60000, shadowOf(alarms).getNextScheduledAlarm().interval);

        // what the app reads sees the new values once the screens reopen
        p.finish();
        // Built without an intent, so the check boxes can only reflect stored settings.
        MainPreference again = Robolectric.buildActivity(MainPreference.class).setup().get();
        assertTrue(checked(again, R.id.preference_auto_load));
        assertFalse(checked(again, R.id.preference_picture_save));
        assertTrue(checked(again, R.id.preference_weather_notify));
    }

    @Test
    public void cacheSizeAndCleaning() throws Exception {
        // The storage path is fixed once per run, so earlier tests' pictures may lie there.
        java.nio.file.Path root = new File(StoragePaths.rootPath).toPath();
        if (root.toFile().exists()) {
            // Reverse path order puts files before the folders that hold them, so each folder is
            // empty when deleted.
            try (java.util.stream.Stream<java.nio.file.Path> walk = java.nio.file.Files.walk(root)) {
                walk.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
        // One 4096-byte file, which should show as exactly 4 KB.
        File file = new File(StoragePaths.imagePath, "a.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[4096]);
        }
        MainPreference p = openSettings();
        // The size is filled in asynchronously, so the test waits for the summary text.
        await(() -> summary(p, R.id.preference_cache_size).equals("4 KB"));

        p.findViewById(R.id.preference_cache_size).performClick();
        // The negative button cancels, so the file must survive.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_negative).performClick();
        assertTrue(file.exists());
        p.findViewById(R.id.preference_cache_size).performClick();
        // The positive button cleans the cache. Afterwards the folder holds a .nomedia file and
        // the size still reads 0 KB.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        await(() -> summary(p, R.id.preference_cache_size).equals("0 KB"));
        assertFalse(file.exists());
        assertTrue(new File(StoragePaths.imagePath, ".nomedia").exists());
    }

    @Test
    public void updateCheckAndFeedback() throws Exception {
        MainPreference p = openSettings();
        // Reset so the awaited toast can only come from the update check.
        ShadowToast.reset();
        p.findViewById(R.id.preference_update).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有更新", ShadowToast.getTextOfLatestToast());

        // Feedback starts a SENDTO intent whose data is a bare mailto: address.
        p.findViewById(R.id.preference_feedback).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
    }

    @Test
    public void statusBarSettings() throws Exception {
        MainPreference p = openSettings();
        AppSettings s = AppSettings.getInstance(app);
        // the row's own check box switches the status-bar notices; the row opens their screen
        p.findViewById(R.id.preference_statusbar).findViewById(R.id.preference_check).performClick();
        // Tapping only the check box switches the notices off and starts no activity.
        assertFalse(s.isStatusbarNotify());
        assertTrue(shadowOf(p).getNextStartedActivity() == null);
        p.findViewById(R.id.preference_statusbar).performClick();
        Intent next = shadowOf(p).getNextStartedActivity();
        StatusBarPreference sb = Robolectric.buildActivity(StatusBarPreference.class, next).setup().get();
        // The master switch is the first child of the action container. It starts unchecked
        // because the notices were just turned off.
        CheckBox master = (CheckBox) ((ViewGroup) sb.findViewById(R.id.view_action_container)).getChildAt(0);
        assertFalse(master.isChecked());
        master.performClick();
        assertTrue(s.isStatusbarNotify());
        // The ids do not follow what each row stores. preference_text_color drives the comment
        // notice and starts checked.
        Preference comment = (Preference) sb.findViewById(R.id.preference_text_color);
        assertTrue(comment.isChecked());
        tap(comment);
        assertFalse(s.isStatusbarComment());
        // preference_statusbar_weather drives the follower notice.
        tap(sb.findViewById(R.id.preference_statusbar_weather));
        assertFalse(s.isStatusbarFollower());

        master.performClick();
        assertFalse(s.isStatusbarNotify());
        // the dimmed rows take no taps
        tap(sb.findViewById(R.id.preference_statusbar_clock));
        // Still true, so the tap on the dimmed row changed nothing.
        assertTrue(s.isStatusbarMentionComment());
        // refresh_layout acts as the close control and finishes the screen.
        sb.findViewById(R.id.refresh_layout).performClick();
        assertTrue(sb.isFinishing());
    }

    @Test
    public void remindSettings() throws Exception {
        MainPreference p = openSettings();
        p.findViewById(R.id.preference_remind).performClick();
        Intent next = shadowOf(p).getNextStartedActivity();
        RemindPreference r = Robolectric.buildActivity(RemindPreference.class, next).setup().get();
        AppSettings s = AppSettings.getInstance(app);
        // Four clicks and one touch tap; the assertions below show the stored flags these rows
        // drive.
        r.findViewById(R.id.preference_morning_reminder).performClick();
        r.findViewById(R.id.preference_evening_reminder).performClick();
        r.findViewById(R.id.preference_pollen_remind).performClick();
        r.findViewById(R.id.preference_remind_master).performClick();
        tap(r.findViewById(R.id.preference_rain_remind));
        assertTrue(s.isVoiceFollower());
        assertFalse(s.isNotificationVibrate());
        assertFalse(s.isNotificationLed());
        assertFalse(s.isVoiceComment());
        assertFalse(s.isNotificationVoice());
        // Reopened without an intent to read the stored state: pollen off, air on, master off.
        RemindPreference again = Robolectric.buildActivity(RemindPreference.class).setup().get();
        assertFalse(checked(again, R.id.preference_pollen_remind));
        assertTrue(checked(again, R.id.preference_air_remind));
        assertFalse(checked(again, R.id.preference_remind_master));
    }

    @Test
    public void aboutAndThemeOpenAndClose() throws Exception {
        MainPreference p = openSettings();
        p.findViewById(R.id.preference_about).performClick();
        Intent about = shadowOf(p).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(AboutPreference.class, about).setup().get();
        // The about page shows the app name somewhere among its visible texts.
        assertTrue(Screen.texts(a.getWindow().getDecorView()).contains(app.getString(R.string.app_name)));
        a.onBackPressed();
        assertTrue(a.isFinishing());

        TimelineActivity timeline = Robolectric.buildActivity(TimelineActivity.class).create().get();
        ListView menu = (ListView) timeline.sideMenu.findViewById(R.id.menuList);
        shadowOf(menu).populateItems();
        // The fifth menu item (position 4, id lbl_theme) opens the theme screen.
        menu.performItemClick(menu.getChildAt(4), 4, R.id.lbl_theme);
        Intent theme = shadowOf(timeline).getNextStartedActivity();
        ThemeActivity t = Robolectric.buildActivity(ThemeActivity.class, theme).setup().get();
        assertEquals(app.getString(R.string.theme_title), ((TextView) t.findViewById(R.id.title)).getText().toString());
        // refresh_layout closes the theme screen as well.
        t.findViewById(R.id.refresh_layout).performClick();
        assertTrue(t.isFinishing());
    }

    // ---- rules the settings rest on

    @Test
    public void aStoredValueNoChoiceHoldsShowsTheFirstChoice() throws Exception {
        // 16 matches none of the font choices, so the row falls back to the first one, Small.
        AppSettings.getInstance(app).setFontSize(16);
        MainPreference p = openSettings();
        assertEquals("Small", summary(p, R.id.preference_font_size));
        p.findViewById(R.id.preference_font_size).performClick();
        // The dialog also checks position 0 for the unmatched value.
        assertEquals(0, dialogList().getCheckedItemPosition());
        // The refresh interval keeps its default of 5 minutes, the fourth item. This list marks
        // its choice with per-row check boxes, not the list's checked position.
        p.findViewById(R.id.preference_refresh_interval).performClick();
        ListView list = dialogList();
        shadowOf(list).populateItems();
        assertTrue(((CheckBox) list.getChildAt(3).findViewById(R.id.checkBox)).isChecked());
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.checkBox)).isChecked());
    }

    @Test
    public void weatherNeedsALocationProvider() throws Exception {
        MainPreference p = openSettings();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS on with network off is enough for no warning toast.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ShadowToast.reset();
        p.findViewById(R.id.preference_sync).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast() == null);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With GPS also off, this tap shows the location warning toast.
        p.findViewById(R.id.preference_sync).performClick();
        assertEquals("请先开启GPS及网络以支持早晨天气通知功能", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cacheSizeText() {
        // 300 bytes is about 0.29 KB and shows 0. 600 bytes is about 0.59 KB and shows 1. 1536
        // bytes is exactly 1.5 KB and shows 1, so a half does not round up.
        assertEquals("0 KB", FileUtils.formatFileSize(300));
        assertEquals("1 KB", FileUtils.formatFileSize(600));
        assertEquals("1 KB", FileUtils.formatFileSize(1536));
        // 3700 KB is about 3.61 MB and shows as 4 MB.
        assertEquals("4 MB", FileUtils.formatFileSize(3700 * 1024));
        // A missing folder counts as size 0 instead of failing.
        assertEquals(0, FileUtils.getFolderSize(new File(StoragePaths.rootPath, "none")));
    }
}
