/*
 * Tests the timeline screen under Robolectric against AppTest's server, as signed-in users. The
 * helpers reach into the UI: openTimeline launches MainActivity and follows the timeline start it
 * records, page and pull find the home list inside the ViewPager, and shown counts only status
 * rows. layout, later and pullDown drive the main looper, layout passes and touch events by hand,
 * because Robolectric does none of this by itself. The tests post statuses through the server's
 * HTTP API, then check what the list, tips, badges, sounds, compose bar, tabs, filter and side
 * menu do in response.
 */
package com.elbevik.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elbevik.me.data.AppSettings;
import com.elbevik.me.data.DataManager;
import com.elbevik.me.data.bean.Remind;
import com.elbevik.me.data.bean.Status;
import com.elbevik.me.data.bean.User;
import com.elbevik.me.preferences.MainPreference;
import com.elbevik.me.view.ImageCounterView;
import com.elbevik.me.view.PagerSlidingTabStrip;
import com.elbevik.me.view.SideMenu;
import com.elbevik.me.view.TimeLineLayout;
import com.elbevik.me.view.TranslatableLinearLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class TimelineTest extends AppTest {
    /**
     * The action the app sends when it needs an OAuth sign-in. Adding an account and signing out
     * of the last one both expect it.
     */
    private static final String OAUTH = "com.elbevik.me.ACTION_REQUEST_WEIBO_OAUTH";

    /** Opens the timeline the way the launcher does for a signed-in user. */
    private TimelineActivity openTimeline() {
        AppSettings.getInstance(app).setWeatherNotify(false); // no weather row between the statuses
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // With a signed-in user, MainActivity starts the timeline during setup, and the recorded
        // intent is replayed to build it.
        return start(shadowOf(main).getNextStartedActivity());
    }

    private static TimelineActivity start(Intent next) {
        // Checks the component first, so a wrong next screen fails with a clear message rather
        // than a wrong activity.
        assertEquals(TimelineActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TimelineActivity.class, next).setup().get();
    }

    private static View page(TimelineActivity a, Class<?> type) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.vp_main_container);
        // Only pages the pager has already added as children can be found. A type with no such
        // child throws AssertionError.
        for (int c = 0; c < pager.getChildCount(); c++) {
            if (type.isInstance(pager.getChildAt(c))) return pager.getChildAt(c);
        }
        throw new AssertionError("no page " + type);
    }

    private static PullToRefreshListView pull(TimelineActivity a) {
        return (PullToRefreshListView) page(a, TimeLineLayout.class).findViewById(R.id.list);
    }

    private static int shown(TimelineActivity a) {
        ListView list = pull(a).getRefreshableView();
        // The adapter counts header and footer rows too, so these are taken off. For example, 27
        // adapter items with one header and one footer give 25 statuses.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Lays the screen out at its window's size (twice: the pull list sizes its header after the first pass). The
     * layout comes last, so a change that landed before it (a list's new data) is laid out before the next step.
     */
    private static void layout(TimelineActivity a) {
        View d = a.getWindow().getDecorView();
        int w = d.getWidth(), h = d.getHeight();
        for (int i = 0; i < 2; i++) {
            // Runs queued main-thread work first, so data posted before this call is measured in
            // the same pass.
            shadowOf(Looper.getMainLooper()).idle();
            d.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            d.layout(0, 0, w, h);
        }
    }

    private static void scrollTo(TimelineActivity a, int position) {
        pull(a).getRefreshableView().setSelection(position);
        // setSelection only takes effect on the next layout, so one is forced before the caller
        // reads positions.
        layout(a);
    }

    /** A finger pulls the list down from its top and lets go. */
    private static void pullDown(TimelineActivity a) {
        // The list needs a real size before touches, or the pull has no header height to pass.
        layout(a);
        PullToRefreshListView p = pull(a);
        long t = android.os.SystemClock.uptimeMillis();
        float[] ys = {10, 40, 80, 300}; // start, past the touch slop, within the header, past it
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Events are spaced 20 ms apart from one down time, so the pull sees one continuous
            // gesture.
            p.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0));
        }
        // Releasing after the pull has passed the header height must leave the list refreshing.
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
        assertTrue(p.isRefreshing());
    }

    /** The tips the timeline shows from now on (each stays only a moment). */
    private static List<String> tips(TimelineActivity a) {
        List<String> seen = new ArrayList<>();
        ((ViewGroup) a.findViewById(R.id.container_toast)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                // Text is read when a tip is added, because tips are removed soon after. The
                // returned list fills as tips arrive, and callers poll it.
                seen.add(((TextView) child).getText().toString());
            }

            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return seen;
    }

    private static int badge(TimelineActivity a, int tab) {
        return ((ImageCounterView) ((PagerSlidingTabStrip) a.findViewById(R.id.tab_pager_indicator)).getTabView(tab)).getCount();
    }

    /** Lets a second pass, frame by frame, so animations run through. */
    private static void later() {
        // 50 steps of 20 ms advance the main looper by one second of frames.
        for (int i = 0; i < 50; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static SideMenu menu(TimelineActivity a) {
        return (SideMenu) a.getSlidingMenu().getMenu();
    }

    private static void tap(AdapterView<?> v, int position) {
        // A fresh item view is passed, because the handlers take the position and id, not an
        // on-screen row.
        v.performItemClick(v.getAdapter().getView(position, null, v), position, v.getAdapter().getItemId(position));
    }

    private static String name(TimelineActivity a) {
        return ((TextView) menu(a).findViewById(R.id.yourNameText)).getText().toString();
    }

    private static void confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog must be showing before its positive button is clicked.
        assertTrue(d.isShowing());
        d.findViewById(R.id.button_positive).performClick();
    }

    private void post(String user, String text) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/2/statuses/update.json").openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            // Form-encoded body, with URLEncoder turning spaces into "+". For example, "Quietly"
            // gives "access_token=" + token + "&status=Quietly".
            o.write(("access_token=" + server.token(user) + "&status=" + URLEncoder.encode(text, "UTF-8")).getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
    }

    /** Adds an account through the side menu's "+" tile, the OAuth page and the welcome page's enter button. */
    private TimelineActivity addAccount(TimelineActivity a, String user) throws Exception {
        AdapterView<?> grid = (AdapterView<?>) menu(a).findViewById(R.id.accountGrid);
        // The grid's last cell is the add-account tile. Tapping it finishes the timeline and sends
        // the OAuth action.
        tap(grid, grid.getAdapter().getCount() - 1);
        assertTrue(a.isFinishing());
        Intent oauth = shadowOf(a).getNextStartedActivity();
        assertEquals(OAUTH, oauth.getAction());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, oauth).setup().get();
        // Hands authorize(user)'s result to handleRedirect directly, without loading a page in the
        // WebView.
        main.handleRedirect(null, authorize(user));
        AppSettings settings = AppSettings.getInstance(app);
        await(() -> main.findViewById(R.id.profile_page).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.enter_button).performClick();
        // Enter on the welcome page starts a new timeline, and the helper returns that one, since
        // the old one has finished.
        return start(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void homeTimelineLoadsSavesAndOpensFromCacheThenAutoRefreshes() throws Exception {
        User alice = signIn("alice");
        TimelineActivity a = openTimeline();
        await(() -> shown(a) == 25);
        // Waits for the cache to hold the 25 statuses before finishing, so the second open can
        // read from it.
        await(() -> DataManager.getInstance(app).getUserStatuses(alice.mId).size() == 25);
        a.finish();
        post("bob", "Posted while away");
        AppSettings.getInstance(app).setAutoRefresh(true);
        // With auto refresh on, the reopened timeline loads the cache and then fetches the status
        // posted meanwhile.
        TimelineActivity b = openTimeline();
        // 25 from the cache and the new one from the refresh (a first load would give 25)
        await(() -> shown(b) == 26 && !pull(b).isRefreshing());
    }

    @Test
    public void pullToRefreshBadgeLoadMoreAndScrollToTop() throws Exception {
        signIn("alice");
        TimelineActivity a = openTimeline();
        await(() -> shown(a) == 25);
        post("bob", "Fresh from the stand-in");
        Remind remind = new Remind();
        remind.mStatus = 1;
        // An ordered broadcast carrying a remind with one new status and notify_type 0 must set
        // the first tab's badge to 1.
        app.sendOrderedBroadcast(new Intent("com.elbevik.me.REQUEST_SEND_NOTIFICATION")
                .putExtra("notify_type", 0).putExtra("remind_object", remind), null);
        later();
        assertEquals(1, badge(a, 0));

        List<String> tips = tips(a);
        pullDown(a);
        // The refresh adds one row, and its tip reports 1 new status.
        await(() -> shown(a) == 26 && tips.contains(app.getString(R.string.toast_timeline_new_weibo, 1)));
        later();
        // After the refresh is shown, the badge is cleared.
        assertEquals(0, badge(a, 0));

        layout(a);
        // Position shown(a) lies past the last status, so the list rests at its end and idle
        // scrolling triggers load more.
        scrollTo(a, shown(a));
        pull(a).onScrollStateChanged(pull(a).getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Load more appends five older statuses, taking 26 to 31, and its tip reports 5.
        await(() -> shown(a) == 31 && tips.contains(app.getString(R.string.toast_timeline_new_weibo, 5)));

        a.findViewById(R.id.container_scroll_top).performClick();
        layout(a);
        ListView list = pull(a).getRefreshableView();
        // After scroll-to-top, the first visible position is the first status row, just past the
        // headers.
        assertEquals(list.getHeaderViewsCount(), list.getFirstVisiblePosition());
    }

    @Test
    public void refreshWithNewStatusesPlaysTheSoundWhileItsSettingIsOn() throws Exception {
        signIn("alice");
        List<ShadowMediaPlayer> sounds = new ArrayList<>();
        // Records every MediaPlayer the app creates, so the absence or presence of a refresh sound
        // can be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        TimelineActivity a = openTimeline();
        await(() -> shown(a) == 25);
        AppSettings.getInstance(app).setVoiceRefresh(false);
        post("bob", "Quietly");
        pullDown(a);
        await(() -> shown(a) == 26);
        // With voice refresh off, a refresh that brings a new status creates no player at all.
        assertTrue(sounds.isEmpty());
        AppSettings.getInstance(app).setVoiceRefresh(true);
        post("bob", "Aloud");
        pullDown(a);
        await(() -> shown(a) == 27);
        assertEquals(R.raw.weipa, sounds.get(0).getSourceResId());
        // started; the clock the waits move on may have played it through already
        assertTrue(EnumSet.of(ShadowMediaPlayer.State.STARTED, ShadowMediaPlayer.State.PLAYBACK_COMPLETED).contains(sounds.get(0).getState()));
    }

    @Test
    public void failedRefreshAndLoadMoreSayLoadFailedAndKeepTheList() throws Exception {
        signIn("alice");
        TimelineActivity a = openTimeline();
        await(() -> shown(a) == 25);
        // Loopback port 1 does not accept connections, so every later request fails while the list
        // keeps its data.
        System.setProperty("weibo.host", "http://127.0.0.1:1"); // the server can no longer be reached
        List<String> tips = tips(a);
        pullDown(a);
        // The list must be exactly one failure tip, so no other tip may appear alongside it.
        await(() -> !pull(a).isRefreshing() && tips.equals(List.of("加载失败")));
        scrollTo(a, shown(a));
        pull(a).onScrollStateChanged(pull(a).getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Load more fails the same way and adds a second failure tip, and no rows are lost or
        // added.
        await(() -> tips.equals(List.of("加载失败", "加载失败")));
        assertEquals(25, shown(a));
    }

    @Test
    public void composeButtonsAutoHideBarTabsAndFilter() throws Exception {
        signIn("alice");
        // A finger scrolls this list, so the window is in touch mode, as a phone's is. Out of it, a list whose first
        // layout finds rows selects the first one, and its next layout brings that row back, undoing the scroll.
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
        TimelineActivity a = openTimeline();
        await(() -> shown(a) == 25);
        // All three buttons open SendActivity with issue_type 0.
        for (int id : new int[] {R.id.btn_search, R.id.btn_new_status, R.id.btn_cross_post}) {
            a.findViewById(id).performClick();
            Intent send = shadowOf(a).getNextStartedActivity();
            assertEquals(SendActivity.class.getName(), send.getComponent().getClassName());
            assertEquals(0, send.getIntExtra("issue_type", -1));
        }

        TranslatableLinearLayout bar = (TranslatableLinearLayout) a.findViewById(R.id.listWrapper);
        layout(a);
        // nineoldandroids keeps its frame handler and animator lists in statics that outlive a test
        for (java.lang.reflect.Field f : com.nineoldandroids.animation.ValueAnimator.class.getDeclaredFields()) {
            if (f.getType() == ThreadLocal.class) {
                // Clears each ThreadLocal static of ValueAnimator, so the animations below run on
                // this test's looper.
                f.setAccessible(true);
                ((ThreadLocal<?>) f.get(null)).remove();
            }
        }
        ListView list = pull(a).getRefreshableView();
        list.scrollListBy(300);
        later();
        // Scrolling down 300 pixels slides the bar fully away: its offset equals its own height.
        assertEquals(bar.getHeight(), bar.getOffsetY());
        AppSettings.getInstance(app).setAutoHideComposeBar(false);
        // Turning the setting off brings the bar back at once, with no wait for an animation.
        assertEquals(0, bar.getOffsetY());
        list.scrollListBy(-100);
        list.scrollListBy(300);
        later();
        // With auto-hide off, a later scroll down leaves the bar in place.
        assertEquals(0, bar.getOffsetY());

        ViewPager pager = (ViewPager) a.findViewById(R.id.vp_main_container);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) a.findViewById(R.id.tab_pager_indicator);
        tabs.getTabView(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        tabs.getTabView(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        a.onBackPressed();
        // Back on a page other than the first returns to page 0 instead of closing the timeline.
        assertEquals(0, pager.getCurrentItem());

        a.findViewById(R.id.sp_filter_type).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView rows = (ListView) popup.getContentView();
        // The popup offers one row per entry of the filter array.
        assertEquals(app.getResources().getStringArray(R.array.actionbar_filter).length, rows.getAdapter().getCount());
        rows.performItemClick(null, 2, 2); // Pictures
        // The picture filter keeps some but not all of the 25 statuses.
        await(() -> shown(a) > 0 && shown(a) < 25);
        for (int i = 0; i < shown(a); i++) {
            // Adapter positions start after the headers, and every kept status must have a picture
            // list.
            assertNotNull(((Status) list.getAdapter().getItem(list.getHeaderViewsCount() + i)).mPicList);
        }
        a.findViewById(R.id.sp_filter_type).performClick();
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0); // All
        // The first filter row restores all 25 statuses.
        await(() -> shown(a) == 25);

        // halfway through a slide the bar's buttons take taps where they are drawn, not where they were laid out
        bar.setOffsetY(bar.getHeight() / 2);
        View send = a.findViewById(R.id.btn_new_status);
        // The bar is shifted down by half its height, so y=2 is above the drawn button while
        // height-2 falls on it.
        for (int y : new int[] {2, bar.getHeight() - 2}) {
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, send.getLeft() + 5, y, 0));
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Only the tap at the lower edge may start an activity.
            assertEquals(y != 2, shadowOf(a).getNextStartedActivity() != null);
        }
    }

    @Test
    public void sideMenuShowsTheAccountAndOpensItsScreens() throws Exception {
        signIn("alice");
        TimelineActivity a = openTimeline();
        // Opening the side menu runs an animation, so later() lets it finish before isMenuShowing
        // is checked.
        a.findViewById(R.id.action_expand).performClick();
        later();
        assertTrue(a.getSlidingMenu().isMenuShowing());
        assertEquals("Alice Wang", name(a));
        assertEquals("北京 东城区", ((TextView) menu(a).findViewById(R.id.locationText)).getText().toString());

        ListView items = (ListView) menu(a).findViewById(R.id.menuList);
        // Row 1 is the hot statuses entry. Rows 1 to 5 map, in order, to the five screens listed
        // below.
        assertEquals(app.getString(R.string.hot_weibo), ((TextView) items.getAdapter().getView(1, null, items)).getText().toString());
        Class<?>[] screens = {HotWeiboActivity.class, SearchActivity.class, DraftActivity.class, ThemeActivity.class, MainPreference.class};
        for (int i = 0; i < screens.length; i++) {
            tap(items, i + 1);
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // Row 0 starts no screen here: it closes the menu.
        tap(items, 0);
        later();
        assertTrue(!a.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void sideMenuAddsSwitchesAndSignsOutAccounts() throws Exception {
        MessagesTest.api(this, "alice", "POST", "statuses/update.json", "status", "to delete"); // leaves bob's 20 as they are
        signIn("alice");
        TimelineActivity a = openTimeline();
        await(() -> shown(a) == 25);
        TimelineActivity b = addAccount(a, "bob");
        // After adding the second account, the menu shows that user's name.
        assertEquals("Bob Li", name(b));
        AdapterView<?> grid = (AdapterView<?>) menu(b).findViewById(R.id.accountGrid);
        // Three cells: the two accounts and the add tile.
        assertEquals(3, grid.getAdapter().getCount());

        // Tapping the first cell switches back to the first user, and the list reloads to 25.
        tap(grid, 0);
        assertEquals("Alice Wang", name(b));
        await(() -> shown(b) == 25);
        // a delete on alice's newest row now goes out as alice
        ListView l = pull(b).getRefreshableView();
        // Walks rows from the first status until one shows its delete button, the newest status
        // owned by the first user.
        int k = l.getHeaderViewsCount();
        while (l.getAdapter().getView(k, null, l).findViewById(R.id.delete_btn).getVisibility() != View.VISIBLE) k++;
        View delete = l.getAdapter().getView(k, null, l).findViewById(R.id.delete_btn);
        String id = String.valueOf(((Status) delete.getTag()).mId);
        delete.performClick();
        await(() -> {
            try {
                // Polls, with the first user's token, until the server answers the deleted id with
                // error_code 20101.
                return MessagesTest.api(this, "alice", "GET", "comments/show.json", "id", id).optInt("error_code") == 20101;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        // composeButton here asks to sign out the current account, and a modal confirm dialog
        // opens.
        menu(b).findViewById(R.id.composeButton).performClick();
        // modal, as its builder asks: a tap beside it reaches nothing behind
        assertEquals(0, ShadowDialog.getLatestDialog().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        confirmDialog();
        // After confirming, one account is left, and the menu and list switch to the second user.
        assertEquals(1, AppSettings.getInstance(app).getAccounts().size());
        assertEquals("Bob Li", name(b));
        await(() -> shown(b) == 20); // bob's home timeline, from his cache or the server
    }

    @Test
    public void sideMenuRemovesAllAccountsAndAsksForSignIn() throws Exception {
        signIn("alice");
        TimelineActivity b = addAccount(openTimeline(), "bob");
        // menuButton asks to remove every account. After confirming, none are stored, no current
        // user is set, and the OAuth action is sent.
        menu(b).findViewById(R.id.menuButton).performClick();
        confirmDialog();
        assertEquals(0, DataManager.getInstance(app).getAccounts().size());
        assertEquals(-1, AppSettings.getInstance(app).getCurrentUserId());
        assertEquals(OAUTH, shadowOf(b).getNextStartedActivity().getAction());
    }
}
