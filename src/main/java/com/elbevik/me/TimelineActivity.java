/*
 * Runs the main screen: a three-page pager (home timeline, messages, profile) inside a sliding
 * menu that has a left and a right side panel. onCreate builds the views, then the sliding menu,
 * then calls switchUser, which reads cached statuses from the database and then asks StatusService
 * for fresh ones. StatusService answers through onSuccess and onError, keyed by an op code: 0 for
 * a first or filter load, 3 for a pull refresh, 4 for load-more and 12 for a single status. The
 * statuses list and the maxId/minId pair are shared by these paths: each load rewrites the id
 * range from the list's ends, and the next request pages from those ids. Notification intents and
 * a stored Remind drive the tab badges through a delayed Handler, and a weather request can go out
 * once a day between 05:00 and 13:00.
 */
package com.elbevik.me;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.elbevik.me.adapter.ImagePagerAdapter;
import com.elbevik.me.adapter.TimelineAdapter;
import com.elbevik.me.adapter.PanelOffsetListener;
import com.elbevik.me.data.AppSettings;
import com.elbevik.me.data.DataManager;
import com.elbevik.me.data.bean.Account;
import com.elbevik.me.data.bean.Remind;
import com.elbevik.me.data.bean.Status;
import com.elbevik.me.preferences.MainPreference;
import com.elbevik.me.service.RefreshService;
import com.elbevik.me.service.weibo.ResultCallback;
import com.elbevik.me.service.weibo.StatusService;
import com.elbevik.me.util.ConnectionUtil;
import com.elbevik.me.util.DisplayUtils;
import com.elbevik.me.util.SystemUiUtils;
import com.elbevik.me.util.TipUtils;
import com.elbevik.me.util.TokenUtils;
import com.elbevik.me.view.ActionBarLayout;
import com.elbevik.me.view.DialogBuilder;
import com.elbevik.me.view.IcsAdapterView;
import com.elbevik.me.view.IcsSpinner;
import com.elbevik.me.view.ImageCounterView;
import com.elbevik.me.view.OffsetDrawable;
import com.elbevik.me.view.PagerSlidingTabStrip;
import com.elbevik.me.view.SelectionListener;
import com.elbevik.me.view.SideMenu;
import com.elbevik.me.view.TabSelectionListener;
import com.elbevik.me.view.SideMenuListener;
import com.elbevik.me.view.TimeLineCallbacks;
import com.elbevik.me.view.TimeLineLayout;
import com.elbevik.me.weather.WeatherInfo;
import com.elbevik.me.weather.WeatherListener;
import com.elbevik.me.weather.WeatherManager;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.WeiboAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TimelineActivity extends SlidingActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener,
        ViewPager.OnPageChangeListener,
        View.OnClickListener,
        PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView>,
        PanelOffsetListener,
        WeatherListener,
        ResultCallback,
        TimeLineCallbacks,
        TabSelectionListener, SideMenuListener, SelectionListener {

    /**
     * One drawable per pager page, in page order; given to the pager adapter's setPageWidths.
     */
    private static final int[] tabIcons = new int[]{
        R.drawable.ic_tab1,
        R.drawable.ic_tab2,
        R.drawable.ic_tab3
    };

    /**
     * -1 means no active account. switchUser ignores -1 and the id already shown, and a failed
     * sign-in finishes the activity while this is still -1.
     */
    long currentUserId = -1;

    private AppSettings accountManager;

    SideMenu sideMenu;

    private ActionBarLayout actionBar;
    PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    
    private IntentFilter receiverFilter;
    private TimelineNotificationReceiver notificationReceiver;

    private IcsSpinner spinner;
    /**
     * Filter picked in the spinner and sent with every timeline request; persistStatuses writes
     * the cache only while this is ALL.
     */
    private WeiboAPI.FEATURE feature = WeiboAPI.FEATURE.ALL;
    private TimeLineLayout timelineLayout;
    private ProfileLayout profileLayout;
    private PullToRefreshListView pullRefreshList;
    View scrollTopView;
    private ListView timelineList;
    MessageLayout messageLayout;

    private LinearLayout footerView;
    private LinearLayout toastContainer;

    private Oauth2AccessToken accessToken;

    /**
     * Replaced on each loadTimeline with a service bound to the current token, and installed as
     * the adapter's delete listener.
     */
    private StatusService timelineTask;

    private ImagePagerAdapter pagerAdapter;
    /**
     * Null until loadFromDb fills it in switchUser; after that it is replaced or extended by the
     * op handlers in onSuccess.
     */
    private List statuses;
    private TimelineAdapter statusAdapter;

    /**
     * Ids of the first (newest) and last (oldest) status in the list. refreshNewer asks for
     * statuses newer than maxId, and load-more for statuses up to minId - 1. Both stay 0 until a
     * non-empty list is seen.
     */
    private long maxId = 0;
    private long minId = 0;
    private boolean loadingMore = false;

    private ImageView backgroundImage;
    
    /**
     * firstWeatherCheck makes isWeatherShownToday read the stored flag only once per activity;
     * after that weatherChecked is the in-memory answer for lastDate, the day string of the latest
     * check.
     */
    private boolean firstWeatherCheck = true;
    private boolean weatherChecked = false;
    private boolean weatherPending = false;
    private String lastDate;

    /**
     * Carries the delayed badge messages with what codes 2, 3 and 4; the handling itself is in
     * TimelineHandler.
     */
    private Handler handler = new TimelineHandler(this);
    private AnimationSet hideAnimation;
    OffsetDrawable avatarDrawable;
    /**
     * Set to true when the hide animation on the scroll-to-top bar starts.
     */
    boolean composeHidden = false;
    boolean savingStatuses = false;

    private ImageView searchButton;

    /**
     * Keyed by status id. An op 12 result copies its counts into the cached Status and drops the
     * entry, so each entry takes one update.
     */
    private HashMap statusCache = new HashMap();
    
    /**
     * Last Remind read from a notification or the database; showRemind takes its counts from this
     * field.
     */
    Remind remind;

    /**
     * Starts this screen from any Context; no extras are needed.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, TimelineActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and removed in onDestroy, so preference changes reach this activity for
        // its whole life.
        accountManager = AppSettings.getInstance(this);
        accountManager.registerPreferenceListener(this);
        notificationReceiver = new TimelineNotificationReceiver(this);

        // The receiver is registered in onResume and unregistered in onPause, so broadcasts are
        // only taken while the screen is in front; priority 100 places it ahead of receivers with
        // a lower priority.
        receiverFilter = new IntentFilter("com.elbevik.me.REQUEST_SEND_NOTIFICATION");
        receiverFilter.setPriority(100);

        DisplayUtils.initScreenMetrics(this);

        // initViews must run before initSlidingMenu, which uses the actionBar it finds, and both
        // must finish before switchUser, which touches profileLayout, sideMenu, statusAdapter and
        // the list.
        setContentView(R.layout.timeline_main);
        initViews();
        initSlidingMenu();

        long userId = accountManager.getCurrentUserId();
        // Also sets currentUserId, which handleRemindFromDb needs below to read the right
        // account's Remind.
        switchUser(userId);

        // Set again here because switchUser may have created a new StatusService inside
        // loadTimeline.
        statusAdapter.setDeleteListener(timelineTask);
        statusAdapter.setPanelListener(this);

        checkWeatherTime();

        // A notification launch brings its counts in the extras; any other launch shows the Remind
        // stored in the database.
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if ("com.elbevik.me.ACTION_NOTIFICATION_HANDLER".equals(action)) {
                handleIntentExtras(intent.getExtras(), true);
            } else {
                handleRemindFromDb();
            }
        }
        SystemUiUtils.hideNavigation(getWindow());
        
        checkUpdate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String action = intent.getAction();
            // Same dispatch as in onCreate, but extras are handled for any action; only the
            // notification action selects a tab.
            boolean fromNotification = "com.elbevik.me.ACTION_NOTIFICATION_HANDLER".equals(action)
                        ? true
                        : false;
            handleIntentExtras(intent.getExtras(), fromNotification);
        }
    }

    /**
     * Handles the notification extras delivered with an intent.
     * */
    void handleIntentExtras(Bundle extras, boolean fromNotification) {
        // notify_type 0 carries a serialized Remind. Types 1 and 2 each count one new item and
        // pass counts in the order comments, comment mentions, status mentions. Type 1 passes one
        // status mention; type 2 passes one comment, or one comment mention when comment_type is
        // 2. Any other type, or a missing key (-1), does nothing.
        if (extras != null) {
            int notify = extras.getInt("notify_type", -1);
            switch (notify) {
                case 0:
                    remind = (Remind) extras.getSerializable("remind_object");
                    if (remind != null) {
                        int messageCount = remind.mCmt + remind.mMentionCmt + remind.mMentionStatus;
                        int followerCount = remind.mFollower;
                        // True when more than one message or any follower is counted. Example:
                        // mCmt 1, others 0 gives messageCount 1 and update false, so showRemind
                        // changes no badge.
                        boolean update = messageCount > 1 || followerCount > 0 ? true : false;
                        showRemind(remind, update, fromNotification);
                    }
                    break;
                case 1:
                case 2:
                    // The badge is left alone on the messages page because onPageSelected clears
                    // it there.
                    if (viewPager.getCurrentItem() != 1) {
                        setMessageCount(1);
                    }
                    if (fromNotification) {
                        tabStrip.selectTab(1);
                    }
                    if (notify == 1) {
                        messageLayout.setMessageCount(0, 0, 1, fromNotification);
                    } else {
                        int commentType = extras.getInt("comment_type", 0);
                        boolean commentReplied = commentType == 2;
                        int incomingCommentCount = commentReplied ? 0 : 1;
                        int repliedCommentCount = commentReplied ? 1 : 0;
                        messageLayout.setMessageCount(incomingCommentCount, repliedCommentCount, 0, fromNotification);
                    }
                    break;
            }
        }
    }
    
    /**
     * A positive mStatus schedules the timeline badge whatever the other counts are. The rest
     * reads the remind field, which both callers pass in as this parameter.
     */
    private void showRemind(Remind remind, boolean update, boolean fromNotification) {
        int currentTab = viewPager.getCurrentItem();
        if (remind.mStatus > 0) {
            scheduleUpdateBadge(remind.mStatus);
        }
        if (remind != null && remind.getMessageCount() > 0) {

            int messageCount = this.remind.mCmt + this.remind.mMentionCmt + this.remind.mMentionStatus;
            // Example: mCmt 2, mMentionCmt 1, mMentionStatus 0 gives 3; the messages badge shows 3
            // unless that page is open, and the message page gets the three counts.
            if (messageCount > 0 && update) {
                if (currentTab != 1) {
                    setMessageCount(messageCount);
                }
                messageLayout.setMessageCount(this.remind.mCmt, this.remind.mMentionCmt, this.remind.mMentionStatus, fromNotification);
            }
            if (this.remind.mFollower > 0 && update) {
                if (currentTab != 2) {
                    setFollowerCount(this.remind.mFollower);
                }
                profileLayout.setCounter(this.remind.mFollower);
            }
            // A notification launch opens the messages tab for more than one message, otherwise
            // the profile tab when there are new followers.
            if (fromNotification) {
                if (messageCount > 1) {
                    tabStrip.selectTab(1);
                } else if (this.remind.mFollower > 0) {
                    tabStrip.selectTab(2);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        accountManager.unregisterPreferenceListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with registerReceiver in onResume; both run on every pause and resume.
        unregisterReceiver(notificationReceiver);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(notificationReceiver, receiverFilter);
        MobclickAgent.onResume(this);
    }

    @SuppressLint("SimpleDateFormat")
    private void checkWeatherTime() {
        if (accountManager.isWeatherNotify()) {
            long now = System.currentTimeMillis();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String date = format.format(new Date(now));
            if (lastDate == null) {
                lastDate = date;
                weatherChecked = isWeatherShownToday(date);
            } else if (!lastDate.equals(date)) {
                lastDate = date;
                weatherChecked = false;
            } else {
                weatherChecked = isWeatherShownToday(date);
            }

            if (!weatherChecked) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(now);
                cal.set(Calendar.HOUR_OF_DAY, 5);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                long smallerTime = cal.getTimeInMillis();
                cal.set(Calendar.HOUR_OF_DAY, 13);
                long largerTime = cal.getTimeInMillis();
                if (now >= smallerTime && now <= largerTime) {
                    requestWeather();
                }
            }
        }
    }

    /**
     * Skipped when offline; the answer arrives in onWeatherReceived.
     */
    private void requestWeather() {
        if (ConnectionUtil.isConnected(getApplicationContext())) {
            WeatherManager.getInstance(this).requestWeather(this, this);
        }
    }

    /**
     * Reads the stored per-day flag only on the first call; later calls return the in-memory
     * weatherChecked.
     */
    private boolean isWeatherShownToday(String date) {
        if (firstWeatherCheck) {
            firstWeatherCheck = false;
            SharedPreferences sp = getSharedPreferences("weather_preference", MODE_PRIVATE);
            return sp.getBoolean(date, false);
        }
        return weatherChecked;
    }

    /**
     * The file is cleared before the write, so it only ever holds the newest day's key.
     */
    private void markWeatherShown(String date) {
        SharedPreferences sp = getSharedPreferences("weather_preference", MODE_PRIVATE);
        sp.edit().clear().putBoolean(date, true).commit();
        weatherChecked = true;
    }

    /**
     * Relies on actionBar from initViews. The avatar background is scaled to a third, and sideMenu
     * is the primary menu view, which forwards entry and account choices back to this activity.
     */
    private void initSlidingMenu() {
        setBehindContentView(R.layout.actionbar);

        backgroundImage = (ImageView) actionBar.findViewById(R.id.imgv_background);
        avatarDrawable = new OffsetDrawable(getResources().getDrawable(R.drawable.avatar_1_night));
        avatarDrawable.setScale(1.0f/3.0f);
        backgroundImage.setImageDrawable(avatarDrawable);

        SlidingMenu menu = getSlidingMenu();
        menu.setMenu(R.layout.left_side_menu);
        menu.setSecondaryMenu(R.layout.right_side_menu);
        menu.setShadowDrawable(R.drawable.slidingmenu_shadow);
        menu.setFadeDegree(0.35f);
        menu.setTouchModeAbove(0);
        menu.setOnSlideListener(new TimelineSlideListener(this));
        menu.setOnOpenedListener(new TimelineSlideOpenedListener(this));
        menu.setOnClosedListener(new TimelineSlideClosedListener(this));
        sideMenu = (SideMenu) menu.getMenu();
        sideMenu.setListener(this);
    }

    /**
     * Page order sets the tab indices used everywhere else: 0 timeline, 1 messages, 2 profile. An
     * offscreen limit of 3 is at least the page count minus one, so all three pages stay alive.
     * The adapter gets statuses while that list is still null; loadFromDb sets it later.
     */
    private void initViews() {
        actionBar = (ActionBarLayout) findViewById(R.id.actionbar);
        actionBar.setDimmed(true);
        actionBar.setDimAlpha(0.3f);
        View btnExpand = actionBar.findViewById(R.id.action_expand);
        btnExpand.setOnClickListener(this);

        toastContainer = (LinearLayout) actionBar.findViewById(R.id.container_toast);
        viewPager = (ViewPager) actionBar.findViewById(R.id.vp_main_container);
        viewPager.setOffscreenPageLimit(3);

        scrollTopView = actionBar.findViewById(R.id.container_scroll_top);
        scrollTopView.setOnClickListener(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        timelineLayout = (TimeLineLayout) inflater.inflate(R.layout.timeline_layout, null);
        timelineLayout.setListener(this);
        timelineLayout.setAutoHideEnabled(accountManager.isAutoHideComposeBar());
        messageLayout = (MessageLayout) inflater.inflate(R.layout.message_layout, null);
        profileLayout = (ProfileLayout) inflater.inflate(R.layout.profile_layout, null);

        List<View> pagerList = new ArrayList<View>();
        pagerList.add(timelineLayout);
        pagerList.add(messageLayout);
        pagerList.add(profileLayout);
        pagerAdapter = new ImagePagerAdapter(pagerList);
        pagerAdapter.setPageWidths(tabIcons);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        Drawable d = getResources().getDrawable(R.drawable.vpgr_page_margin);
        viewPager.setPageMargin(d.getIntrinsicWidth());
        viewPager.setPageMarginDrawable(d);
        tabStrip = (PagerSlidingTabStrip) actionBar.findViewById(R.id.tab_pager_indicator);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(this);
        tabStrip.setTabSelectionListener(this);

        spinner = (IcsSpinner) actionBar.findViewById(R.id.sp_filter_type);
        ArrayAdapter adapter = ArrayAdapter.createFromResource(this,
                R.array.actionbar_filter,
                R.layout.simple_spinner_dropdown_item);
        adapter.setDropDownViewResource(R.layout.simple_spinner_item);
        spinner.setAdapter(adapter);
        spinner.setSelectionListener(this);

        // The refreshable view is the plain ListView used for scrolling, footers and selection;
        // the wrapper handles the pull header.
        pullRefreshList = (PullToRefreshListView) timelineLayout.findViewById(R.id.list);
        timelineList = pullRefreshList.getRefreshableView();

        String label = getResources().getString(R.string.pull_to_refresh_label);
        pullRefreshList.getLoadingLayoutProxy().setPullLabel(label);
        label = getResources().getString(R.string.pull_to_refresh_release_label);
        pullRefreshList.getLoadingLayoutProxy().setReleaseLabel(label);
        label = getResources().getString(R.string.pull_to_refresh_refreshing_label);
        pullRefreshList.getLoadingLayoutProxy().setRefreshingLabel(label);
        pullRefreshList.setOnRefreshListener(this);
        pullRefreshList.setOnLastItemVisibleListener(this);

        searchButton = (ImageView) timelineLayout.findViewById(R.id.btn_search);
        searchButton.setOnClickListener(new TimelineComposeClickListener(this));
        View btnWrite = timelineLayout.findViewById(R.id.btn_new_status);
        btnWrite.setOnClickListener(new TimelineWriteClickListener(this));
        View btnPost = timelineLayout.findViewById(R.id.btn_cross_post);
        btnPost.setOnClickListener(new TimelinePostClickListener(this));

        statusAdapter = new TimelineAdapter(this);
        statusAdapter.setStatuses(statuses);
        timelineList.setAdapter(statusAdapter);
        timelineList.setOnItemClickListener(statusAdapter);
        timelineList.setOnItemLongClickListener(statusAdapter);
    }

    /**
     * Needs a non-null statuses, so switchUser calls loadFromDb first. An empty cache triggers a
     * first load of 25 with op 0; otherwise a pull refresh runs only when auto refresh is on.
     */
    private void loadTimeline() {
        if (TokenUtils.isTokenValid(accessToken)) {
            timelineTask = new StatusService(this, accessToken);
            statusAdapter.setDeleteListener(timelineTask);
            if (statuses.isEmpty()) {
                timelineTask.loadHomeTimeline(0, 0, 25, 0);
            } else {
                if (accountManager.isAutoRefresh()) {
                    pullRefreshList.setRefreshing(false);
                    // The served PullToRefresh shows the refreshing header here but calls no listener.
                    onRefresh(pullRefreshList);
                }
            }
        }
    }

    @Override
    public void onError(int ops, WeiboException e) {
        switch (ops) {

            case 3:
                pullRefreshList.onRefreshComplete();
                showToast("加载失败");
                break;

            case 4:
                hideFooter();
                showToast("加载失败");
                loadingMore = false;
                break;

        }
    }

    @Override
    public void onSuccess(int ops, Object... object) {
        switch (ops) {

            case 0: {
                if (object != null) {
                    // Op 0 replaces the whole list, so a filter change or first load starts a new
                    // id range.
                    statuses = (List) object[0];
                    updateIdRange(statuses);
                    statusAdapter.setStatuses(statuses);
                    persistStatuses();
                }
                break;
            }

            case 3: {
                List s = (List) object[0];
                if (s != null) {
                    int c = s.size();
                    // A full page of 25 or more replaces the old list instead of being joined to
                    // it. A shorter page goes in front of the old items. Example: 10 new statuses
                    // with 30 cached gives 40, newest first; 25 new gives only those 25.
                    if (c >= 25) {
                        statuses = s;
                    } else {
                        if (c != 0) {
                            s.addAll(statuses);
                            statuses = s;
                        }
                    }
                    String tip = c == 0
                            ? getResources().getString(R.string.timeline_no_weibo)
                            : String.format(getResources().getString(R.string.toast_timeline_new_weibo), c);
                    showToast(tip);
                    // The refresh sound plays only when something arrived and voice refresh is on.
                    if (c != 0 && accountManager.isVoiceRefresh()) MediaPlayer.create(this, R.raw.weipa).start();
                    updateIdRange(statuses);
                    statusAdapter.setStatuses(statuses);
                }
                pullRefreshList.onRefreshComplete();
                persistStatuses();

                // Sends a count of 0 to the badge handler once new statuses are in view.
                scheduleUpdateBadge(0);
                break;
            }

            case 4: {
                List s = (List) object[0];
                hideFooter();
                if (s != null) {
                    int c = s.size();
                    String tip = c == 0
                            ? getResources().getString(R.string.timeline_no_weibo_more)
                            : String.format(getResources().getString(R.string.toast_timeline_new_weibo), c);
                    showToast(tip);
                    // Older statuses go at the end, so minId moves to the new oldest item.
                    statuses.addAll(s);
                    updateIdRange(statuses);
                    statusAdapter.setStatuses(statuses);
                }
                loadingMore = false;
                break;
            }

            case 12: {
                Status status = (Status) object[0];
                if (status != null) {
                    // Only statuses placed in statusCache are updated; a deleted one is also taken
                    // out of the list.
                    Status local = (Status) statusCache.get(status.mId);
                    if (local != null) {
                        local.mRepostsCount = status.mRepostsCount;
                        local.mCommentsCount = status.mCommentsCount;
                        statusCache.remove(status.mId);
                        if (status.mIsDeleted) {
                            statuses.remove(local);
                        }
                    }
                }
                break;
            }

        }
    }

    /**
     * Expects the list newest first. A null or empty list keeps the previous ids. Example: ids
     * [905, 880, 812] give maxId 905 and minId 812.
     */
    private void updateIdRange(List statuses) {
        if (statuses != null && statuses.size() > 0) {
            int size = statuses.size();
            long newestId = ((Status) statuses.get(0)).mId;
            long oldestId = ((Status) statuses.get(size - 1)).mId;

            maxId = newestId;
            minId = oldestId;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Without a valid token the pull header is closed at once, so it does not spin forever.
        if (TokenUtils.isTokenValid(accessToken)) {
            refreshNewer();
        } else {
            pullRefreshList.onRefreshComplete();
        }
    }

    private void refreshNewer() {
        // Asks for up to 25 statuses newer than maxId with op 3, starts the background refresh
        // service, and rechecks the weather window, so a long session can still fetch weather
        // after 05:00.
        timelineTask.loadHomeTimelineFull(maxId, 0, 25, 1, false, feature, false, 3);
        RefreshService.startRefresh(this);
        checkWeatherTime();
    }

    @Override
    public void onLastItemVisible() {
        // Only one load-more request is in flight at a time. The flag is cleared in both the
        // success and the error branch for op code 4, and at once when no request goes out.
        if (!loadingMore) {
            loadingMore = true;
            if (TokenUtils.isTokenValid(accessToken)) {
                showFooter();
                // minId - 1 leaves out the oldest status already shown; the page size here is 20.
                timelineTask.loadHomeTimelineFull(0, minId - 1, 20, 1, false, feature, false, 4);
            } else {
                pullRefreshList.onRefreshComplete();
                loadingMore = false;
            }
        }
    }

    private void showToast(String tip) {
        TipUtils.showTip(this, tip, toastContainer);
    }

    /**
     * The footer is inflated once and reused; it is added on each load-more, and both op 4
     * branches remove it.
     */
    private void showFooter() {
        if (footerView == null) {
            footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.loadmore_footer, null);
        }
        timelineList.addFooterView(footerView);
    }

    private void hideFooter() {
        timelineList.removeFooterView(footerView);
    }

    private void persistStatuses() {
        // The cache holds the whole timeline, so a filtered list is not saved.
        // The thread saves a copy taken here, so a load-more or a delete meanwhile can't change
        // the list under it.
        if (feature == WeiboAPI.FEATURE.ALL) new TimelineSaveThread(this, new ArrayList(statuses)).start();
    }

    /**
     * Synchronized on the activity so two save threads do not mix their delete and insert. Old
     * type-0 rows are deleted, then at most the first 25, which are the newest, are tagged with
     * the current user and type 0 and saved. Example: 40 statuses save the first 25; an empty list
     * just clears the old rows.
     */
    final synchronized boolean saveToDb(List statuses) {
        DataManager dm = DataManager.getInstance(this);
        dm.deleteStatusesByType(0);
        int count = statuses.size() <= 25 ? statuses.size() : 25;
        for (int i = 0; i < count; i++) {
            ((Status) statuses.get(i)).mUserId = currentUserId;
            ((Status) statuses.get(i)).mStatusType = 0;
        }
        return DataManager.getInstance(this).saveStatuses(statuses.subList(0, count));
    }

    private void loadFromDb() {
        // Replaces the list with the account's cached statuses; the adapter keeps its old content
        // when the cache is empty.
        statuses = DataManager.getInstance(this).getUserStatuses(currentUserId);
        updateIdRange(statuses);
        if (!statuses.isEmpty()) {
            statusAdapter.setStatuses(statuses);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.action_expand:
                SlidingMenu menu = getSlidingMenu();
                menu.toggle();
                break;

            case R.id.container_scroll_top:
                // Selecting at the header count lands on the first real row below any list
                // headers.
                timelineList.setSelection(timelineList.getHeaderViewsCount());
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Back moves one page left before it leaves the activity.
        int current = viewPager.getCurrentItem();
        if (current != 0) {
            viewPager.setCurrentItem(current - 1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Opening a page clears its badge after a short delay, and only when it shows a count.
        if (position == 1) {
            clearMessageBadge();
        } else if (position == 2) {
            clearProfileBadge();
        }
    }

    @Override
    public void onMenuEntrySelected(int position) {
        switch (position) {

            case R.id.lbl_timeline:
                toggleMenu(true);
                break;

            case R.id.lbl_hot_weibo:
                startActivity(new Intent(this, HotWeiboActivity.class));
                break;

            case R.id.lbl_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;

            case R.id.lbl_status_draft:
                openDraft();
                break;

            case R.id.lbl_theme:
                startActivity(new Intent(this, ThemeActivity.class));
                break;

            case R.id.lbl_settings:
                startActivity(new Intent(this, MainPreference.class));
                MobclickAgent.onEvent(this, "1");
                break;

            case 2131165447: {
                DialogBuilder b = new DialogBuilder(this);
                b.setTitle(R.string.dlg_sign_out);
                b.setMessage(R.string.dlg_sign_out_message);
                b.setNegativeButton(R.string.dlg_label_cancel, null);
                b.setPositiveButton(R.string.dlg_label_confirm, new TimelineSignOutListener(this));
                b.show();
                break;
            }

            case 2131165450: {
                // Every account starts checked. The same checked array goes to both listeners, so
                // toggles in the list are seen when the dialog is confirmed.
                ArrayList accounts = accountManager.getAccounts();
                final int len = accounts.size();
                String[] items = new String[len];
                boolean[] checked = new boolean[len];
                for (int i=0; i<len; ++i) {
                    items[i] = ((Account) accounts.get(i)).getUser().mName;
                    checked[i] = true;
                }
                DialogBuilder b = new DialogBuilder(this);
                b.setTitle(R.string.dialog_title_quit_all);
                b.setNegativeButton(R.string.dlg_label_cancel, null);
                b.setPositiveButton(R.string.dlg_label_confirm, new TimelineDeleteConfirmListener(
                        this, accounts, checked));
                b.setMultiChoiceItems(items, checked, new TimelineMultiChoiceListener(this, checked));
                b.show();
                break;
            }

        }
    }

    @Override
    public void onReset() {
        finish();
        Intent intent = new Intent("com.elbevik.me.ACTION_REQUEST_WEIBO_OAUTH");
        intent.setPackage(getPackageName());
        startActivityForResult(intent, 100);
    }

    @Override
    public void onAccountSelected(long userId) {
        // Closes the menu first, then loads the chosen account; choosing the account already shown
        // changes nothing.
        toggleMenu(true);
        switchUser(userId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On success the returned id becomes the current user and is loaded; on failure the
        // activity closes only if no account was active.
        switch (requestCode) {

            case 100:
                if (resultCode == RESULT_OK && data != null) {
                    toggleMenu(false);
                    long userId = data.getLongExtra("current_userid", -1);
                    accountManager.setCurrentUserId(userId);
                    switchUser(userId);
                } else {
                    if (currentUserId == -1) {
                        finish();
                    }
                }
                break;

        }
    }

    /**
     * checked[i] matches accounts[i] in the order shown in the dialog. Afterwards the settings'
     * current user decides: none left resets to sign-in, otherwise switchUser loads it, which does
     * nothing if it is still the shown user.
     */
    void removeAccounts(ArrayList accounts, boolean[] checked) {
        AppSettings settings = accountManager;
        // A copy: removeAccount removes from the settings' own list, which may be this one.
        accounts = new ArrayList(accounts);
        final int len = accounts.size();
        for (int i=0; i<len; ++i) {
            if (checked[i]) {
                settings.removeAccount(((Account) accounts.get(i)).mUserId);
            }
        }
        long userId = settings.getCurrentUserId();
        if (userId == -1) {
            currentUserId = userId;
            onReset();
        } else {
            switchUser(userId);
        }
    }

    /**
     * Either way currentUserId becomes -1, so any account signed in next differs from it and
     * switchUser loads it again.
     */
    void logout(boolean all) {
        AppSettings settings = accountManager;
        if (all) {
            settings.clearAccounts();
        }
        currentUserId = -1;
        settings.setCurrentUserId(-1);
        onReset();
    }

    /**
     * Reuses the remind field, which loadRemind fills for the current user; the counts are shown
     * only when it returns true.
     */
    private void handleRemindFromDb() {
        if (remind == null) {
            remind = new Remind();
        }
        if (DataManager.getInstance(this).loadRemind(currentUserId, remind)) {
            showRemind(remind, true, false);
        }
    }

    private void broadcastUserChanged(long userId) {
        // Limited to this app's package; carries the new user's id.
        Intent intent = new Intent("com.elbevik.me.USER_CHANGED");
        intent.setPackage(getPackageName());
        intent.putExtra("remind_user_id", userId);
        sendBroadcast(intent);
    }

    /**
     * Only a new, real id does anything. The account's token must be valid, otherwise sign-in
     * starts again. Badges are zeroed, then loadFromDb runs before loadTimeline, which needs the
     * non-null list it sets.
     */
    void switchUser(long userId) {
        if (userId != -1 && userId != currentUserId) {
            currentUserId = userId;
            accessToken = accountManager.getCurrentToken();

            if (TokenUtils.isTokenValid(accessToken)) {
                
                broadcastUserChanged(userId);
                
                Account account = accountManager.getCurrentAccount();
                if (account != null) {
                    profileLayout.setScreenName(account.getUser().mScreenName);
                    profileLayout.reload();
                }

                sideMenu.refresh();

                setMessageCount(0);
                setFollowerCount(0);

                loadFromDb();
                loadTimeline();
                
                messageLayout.reset();

            } else {
                onReset();
            }
        }
    }

    /**
     * Acts only while a menu is open; the flag goes to showContent, whose boolean in the sliding
     * menu library chooses an animated close.
     */
    private void toggleMenu(boolean opened) {
        SlidingMenu menu = getSlidingMenu();
        if (menu.isMenuShowing()) {
            menu.showContent(opened);
        }
    }
    
    @Override
    public void onOffsetChanged(int offset) {
        int height = timelineList.getHeight();
        int threshold = (int) (height * 0.8);
        if (offset > threshold) {
            offset -= threshold;
            timelineList.smoothScrollBy(offset, 1000);
        }
    }

    @Override
    public void onScrolled(int delta, int offset, boolean estimated) {
        // do nothing here
    }
    
    @Override
    public void onScrollIdle() {
        // do nothing here
    }

    @Override
    public void onFling(int dir) {
        // do nothing here
    }

    /**
     * Slides the scroll-to-top bar up by its own height while fading it out over 250 ms. The set
     * is built once, so the height is read at the first call.
     */
    final void startHideAnimation() {
        Animation ani = buildHideAnimation();
        scrollTopView.startAnimation(ani);
        composeHidden = true;
    }

    private Animation buildHideAnimation() {
        if (hideAnimation == null) {
            hideAnimation = new AnimationSet(true);
            TranslateAnimation trans = new TranslateAnimation(0, 0f, 0f, (float) -scrollTopView.getHeight());
            hideAnimation.addAnimation(trans);
            hideAnimation.addAnimation(new AlphaAnimation(1f, 0f));
            hideAnimation.setDuration(250);
            hideAnimation.setAnimationListener(new TimelineHideAnimationListener(this));
        }
        return hideAnimation;
    }

    /**
     * Pending badge updates are removed first, so a burst of calls delivers only the last count,
     * in arg1, after 250 ms.
     */
    private void scheduleUpdateBadge(int count) {
        handler.removeMessages(4);
        Message msg = handler.obtainMessage(4, count, 0);
        handler.sendMessageDelayed(msg, 250);
    }

    private void clearMessageBadge() {
        // Tab 1 is the messages tab, whose view is an ImageCounterView.
        ImageCounterView counterView = (ImageCounterView) tabStrip.getTabView(1);
        int count = counterView.getCount();
        if (count > 0) {
            handler.sendEmptyMessageDelayed(2, 200);
        }
    }

    final void setMessageCount(int count) {
        ImageCounterView counterView = (ImageCounterView) tabStrip.getTabView(1);
        counterView.setCount(count);
    }

    private void clearProfileBadge() {
        // Tab 2 is the profile tab; it is cleared with code 3 after 200 ms, only when it shows a
        // count.
        ImageCounterView counterView = (ImageCounterView) tabStrip.getTabView(2);
        int count = counterView.getCount();
        if (count > 0) {
            handler.sendEmptyMessageDelayed(3, 200);
        }
    }

    final void setFollowerCount(int count) {
        ImageCounterView counterView = (ImageCounterView) tabStrip.getTabView(2);
        counterView.setCount(count);
    }

    @Override
    public void onWeatherReceived(WeatherInfo info) {
        statusAdapter.setWeatherInfo(info);
        markWeatherShown(lastDate);
    }

    private void openDraft() {
        startActivity(new Intent(this, DraftActivity.class));
    }

    @Override
    public void onItemSelected(IcsAdapterView parent, View view, int position, long id) {
        // The filter's positions follow WeiboAPI.FEATURE: All, Original, Pictures. The spinner
        // also reports its first selection, which reloads nothing.
        if (WeiboAPI.FEATURE.values()[position] != feature) {
            feature = WeiboAPI.FEATURE.values()[position];
            // Reloads with op 0, which replaces the list; persistStatuses then skips the cache for
            // any filter other than ALL.
            timelineTask.loadHomeTimelineFull(0, 0, 25, 1, false, feature, false, 0);
        }
    }

    @Override
    public void onNothingSelected(IcsAdapterView parent) {
    }

    @Override
    public void onTabSelected(int position) {
        int selected = viewPager.getCurrentItem();
        if (position == selected) {
            if (position == 0) {
                timelineList.setSelection(timelineList.getHeaderViewsCount());
            } else if (position == 1) {
                messageLayout.scrollToTop();
            } else if (position == 2) {
                profileLayout.scrollToTop();
            }
        }
    }

    private void checkUpdate() {
        // Starts the update check from the analytics library once per onCreate.
        UmengUpdateAgent.update(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("auto_hide_composebar".equals(key)) {
            timelineLayout.setAutoHideEnabled(accountManager.isAutoHideComposeBar());
        } else if ("picture_show_quality".equals(key)) {
            statusAdapter.notifyDataSetChanged();
            profileLayout.onPreferenceChanged(key);
        }
    }
}
