package com.elbevik.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elbevik.me.data.AppSettings;
import com.elbevik.me.data.DataManager;
import com.elbevik.me.data.bean.Remind;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;

public class TimelineTest extends AppTest {
    private static final String OAUTH = "com.elbevik.me.ACTION_REQUEST_WEIBO_OAUTH";

    /** Opens the timeline the way the launcher does for a signed-in user. */
    private TimelineActivity openTimeline() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        return start(shadowOf(main).getNextStartedActivity());
    }

    private static TimelineActivity start(Intent next) {
        assertEquals(TimelineActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(TimelineActivity.class, next).setup().get();
    }

    private static View page(TimelineActivity a, Class<?> type) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.vp_main_container);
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
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void layout(TimelineActivity a) {
        View d = a.getWindow().getDecorView();
        d.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        d.layout(0, 0, 480, 800);
    }

    private static void scrollTo(TimelineActivity a, int position) {
        pull(a).getRefreshableView().setSelection(position);
        layout(a);
    }

    private static String tip(TimelineActivity a) {
        ViewGroup tips = (ViewGroup) a.findViewById(R.id.container_toast);
        return ((TextView) tips.getChildAt(tips.getChildCount() - 1)).getText().toString();
    }

    private static int badge(TimelineActivity a, int tab) {
        return ((ImageCounterView) ((PagerSlidingTabStrip) a.findViewById(R.id.tab_pager_indicator)).getTabView(tab)).getCount();
    }

    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static SideMenu menu(TimelineActivity a) {
        return (SideMenu) a.getSlidingMenu().getMenu();
    }

    private static void tap(AdapterView<?> v, int position) {
        v.performItemClick(v.getAdapter().getView(position, null, v), position, v.getAdapter().getItemId(position));
    }

    private static String name(TimelineActivity a) {
        return ((TextView) menu(a).findViewById(R.id.yourNameText)).getText().toString();
    }

    private static void confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.button_positive).performClick();
    }

    private void post(String user, String text) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/2/statuses/update.json").openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(("access_token=" + server.token(user) + "&status=" + URLEncoder.encode(text, "UTF-8")).getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
    }

    /** Adds an account through the side menu's "+" tile, the OAuth page and the welcome page's enter button. */
    private TimelineActivity addAccount(TimelineActivity a, String user) throws Exception {
        AdapterView<?> grid = (AdapterView<?>) menu(a).findViewById(R.id.accountGrid);
        tap(grid, grid.getAdapter().getCount() - 1);
        assertTrue(a.isFinishing());
        Intent oauth = shadowOf(a).getNextStartedActivity();
        assertEquals(OAUTH, oauth.getAction());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, oauth).setup().get();
        main.handleRedirect(null, authorize(user));
        AppSettings settings = AppSettings.getInstance(app);
        await(() -> main.findViewById(R.id.profile_page).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.enter_button).performClick();
        return start(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void homeTimelineLoadsSavesAndOpensFromCache() throws Exception {
        User alice = signIn("alice");
        TimelineActivity a = openTimeline();
        await(() -> shown(a) == 25);
        await(() -> DataManager.getInstance(app).getUserStatuses(alice.mId).size() == 25);
        a.finish();
        TimelineActivity b = openTimeline();
        assertEquals(25, shown(b));
    }

    @Test
    public void pullToRefreshBadgeLoadMoreAndScrollToTop() throws Exception {
        signIn("alice");
        TimelineActivity a = openTimeline();
        await(() -> shown(a) == 25);
        post("bob", "Fresh from the stand-in");
        Remind remind = new Remind();
        remind.mStatus = 1;
        app.sendOrderedBroadcast(new Intent("com.elbevik.me.REQUEST_SEND_NOTIFICATION")
                .putExtra("notify_type", 0).putExtra("remind_object", remind), null);
        later();
        assertEquals(1, badge(a, 0));

        pull(a).setRefreshing(true);
        await(() -> shown(a) == 26);
        assertEquals(app.getString(R.string.toast_timeline_new_weibo, 1), tip(a));
        later();
        assertEquals(0, badge(a, 0));

        layout(a);
        scrollTo(a, shown(a));
        pull(a).onScrollStateChanged(pull(a).getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> shown(a) == 35);
        assertEquals(app.getString(R.string.toast_timeline_new_weibo, 9), tip(a));

        a.findViewById(R.id.container_scroll_top).performClick();
        layout(a);
        ListView list = pull(a).getRefreshableView();
        assertEquals(list.getHeaderViewsCount(), list.getFirstVisiblePosition());
    }

    @Test
    public void composeButtonsAutoHideBarTabsAndFilter() throws Exception {
        signIn("alice");
        TimelineActivity a = openTimeline();
        await(() -> shown(a) == 25);
        for (int id : new int[] {R.id.btn_search, R.id.btn_new_status, R.id.btn_cross_post}) {
            a.findViewById(id).performClick();
            Intent send = shadowOf(a).getNextStartedActivity();
            assertEquals(SendActivity.class.getName(), send.getComponent().getClassName());
            assertEquals(0, send.getIntExtra("issue_type", -1));
        }

        TranslatableLinearLayout bar = (TranslatableLinearLayout) a.findViewById(R.id.listWrapper);
        layout(a);
        scrollTo(a, 10);
        later();
        assertEquals(bar.getHeight(), bar.getOffsetY());
        AppSettings.getInstance(app).setAutoHideComposeBar(false);
        assertEquals(0, bar.getOffsetY());
        scrollTo(a, 1);
        scrollTo(a, 15);
        later();
        assertEquals(0, bar.getOffsetY());

        ViewPager pager = (ViewPager) a.findViewById(R.id.vp_main_container);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) a.findViewById(R.id.tab_pager_indicator);
        tabs.getTabView(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        tabs.getTabView(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        a.onBackPressed();
        assertEquals(0, pager.getCurrentItem());

        a.findViewById(R.id.sp_filter_type).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView items = (ListView) popup.getContentView().findViewById(android.R.id.list);
        assertEquals(app.getResources().getStringArray(R.array.actionbar_filter).length,
                (items != null ? items : (ListView) popup.getContentView()).getAdapter().getCount());
    }

    @Test
    public void sideMenuShowsTheAccountAndOpensItsScreens() throws Exception {
        signIn("alice");
        TimelineActivity a = openTimeline();
        a.findViewById(R.id.action_expand).performClick();
        later();
        assertTrue(a.getSlidingMenu().isMenuShowing());
        assertEquals("Alice Wang", name(a));
        assertEquals("北京 东城区", ((TextView) menu(a).findViewById(R.id.locationText)).getText().toString());

        ListView items = (ListView) menu(a).findViewById(R.id.menuList);
        assertEquals(app.getString(R.string.hot_weibo), ((TextView) items.getAdapter().getView(1, null, items)).getText().toString());
        Class<?>[] screens = {HotWeiboActivity.class, SearchActivity.class, DraftActivity.class, ThemeActivity.class, MainPreference.class};
        for (int i = 0; i < screens.length; i++) {
            tap(items, i + 1);
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        tap(items, 0);
        later();
        assertTrue(!a.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void sideMenuAddsSwitchesAndSignsOutAccounts() throws Exception {
        signIn("alice");
        TimelineActivity a = openTimeline();
        await(() -> shown(a) == 25);
        TimelineActivity b = addAccount(a, "bob");
        assertEquals("Bob Li", name(b));
        AdapterView<?> grid = (AdapterView<?>) menu(b).findViewById(R.id.accountGrid);
        assertEquals(3, grid.getAdapter().getCount());

        tap(grid, 0);
        assertEquals("Alice Wang", name(b));
        await(() -> shown(b) == 25);

        menu(b).findViewById(R.id.composeButton).performClick();
        confirmDialog();
        assertEquals(1, AppSettings.getInstance(app).getAccounts().size());
        assertEquals("Bob Li", name(b));
        await(() -> shown(b) == 25);
    }

    @Test
    public void sideMenuRemovesAllAccountsAndAsksForSignIn() throws Exception {
        signIn("alice");
        TimelineActivity b = addAccount(openTimeline(), "bob");
        menu(b).findViewById(R.id.menuButton).performClick();
        confirmDialog();
        assertEquals(0, DataManager.getInstance(app).getAccounts().size());
        assertEquals(-1, AppSettings.getInstance(app).getCurrentUserId());
        assertEquals(OAUTH, shadowOf(b).getNextStartedActivity().getAction());
    }
}
