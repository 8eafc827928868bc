/*
 * Drives the browsing screens end to end against the HTTP server that AppTest provides: search,
 * hot statuses, hot topics, a topic's timeline, favourites, the reader, links in status text and
 * geo tags. Tests create data first by posting to the server's API as other users through call.
 * They then sign in, build activities with Robolectric and follow the intents that taps queue.
 * Requests finish asynchronously, so each check first waits with await for a visible result. The
 * static helpers enter, pull, scrollToEnd and tapLink simulate key, drag, scroll and touch input,
 * and BrowseRulesTest uses them too.
 */
package com.elbevik.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elbevik.me.data.bean.Geo;
import com.elbevik.me.data.bean.Status;
import com.elbevik.me.data.bean.User;
import com.elbevik.me.view.SmoothListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Search, hot statuses, hot topics, a topic's timeline, favourites, the reader, links in text and geo tags. */
public class BrowseTest extends AppTest {

    /** Calls the stand-in server as the user would through another client. */
    String call(String user, String path, String form) throws Exception {
        // The path is appended to the server's base URL, and with a null form the request is a
        // plain GET.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        // A form turns the request into a POST whose body ends with the user's token, so "id=5" is
        // sent as "id=5&access_token=" followed by that user's token; the form must already be
        // URL-encoded pairs.
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) {
                o.write((form + "&access_token=" + server.token(user)).getBytes(StandardCharsets.UTF_8));
            }
        }
        // The whole reply is read as UTF-8; HttpURLConnection throws an IOException from
        // getInputStream on an error status, which fails the test.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    static String enc(String s) throws Exception {
        // Status text goes through this before being put in a form, so '#' becomes %23, a space
        // becomes '+' and Chinese text becomes percent-encoded UTF-8.
        return URLEncoder.encode(s, "UTF-8");
    }

    /**
     * Walks the views depth first and joins each TextView's text with a trailing '|'; a TextView's
     * subclasses count as text and end the walk, and other leaf views add nothing.
     */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** Opens a side menu item of the timeline the way a tap on it does. */
    Activity openFromMenu(int id) {
        TimelineActivity timeline = Robolectric.buildActivity(TimelineActivity.class).setup().get();
        ListView menu = timeline.sideMenu.findViewById(R.id.menuList);
        // Every row is scanned and compared by item id rather than position, so a reordered menu
        // still resolves to the right entry.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (menu.getAdapter().getItemId(i) == id) shadowOf(menu).performItemClick(i);
        }
        // The click only queues an intent, and the next activity is built from that intent so its
        // extras arrive as a tap would send them.
        Intent next = shadowOf(timeline).getNextStartedActivity();
        return Robolectric.buildActivity((Class<? extends Activity>) classOf(next), next).setup().get();
    }

    static Class<?> classOf(Intent intent) {
        try {
            // A class that cannot be found becomes an AssertionError, which fails the test instead
            // of throwing a checked exception.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void enter(View input) {
        // A full press is sent, key down then key up, as a hardware keyboard would.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void searchFindsStatusesAndUsersOpensThemAndClears() throws Exception {
        signIn("alice");
        SearchActivity search = (SearchActivity) openFromMenu(R.id.lbl_search);
        EditText input = search.findViewById(R.id.search_input_box);
        View clear = search.findViewById(R.id.search_clear_button);
        input.setText("cycling");
        // The toast count is taken before pressing enter, so exactly one new toast must appear
        // during the search.
        int toasts = ShadowToast.shownToastCount();
        enter(input);
        await(() -> search.tweetResults != null);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        ListView tweets = search.findViewById(R.id.search_tweet_result_list);
        shadowOf(tweets).populateItems();
        // Two statuses on the server match "cycling".
        assertEquals(2, tweets.getAdapter().getCount());
        assertTrue(texts(tweets.getChildAt(0)).contains("#cycling# first time on a road bike"));
        shadowOf(tweets).performItemClick(0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(WeiboDetailActivity.class, classOf(detail));
        // The clicked row's status is passed whole as a serializable extra, and its id identifies
        // which status was sent.
        assertEquals(3900000000000130L, ((Status) detail.getSerializableExtra("status_id_status")).mId);

        // After switching to the user tab, enter searches users, and the partial name "bo" must
        // find bob.
        search.findViewById(R.id.search_user_tab_container).performClick();
        input.setText("bo");
        enter(input);
        await(() -> search.userResults != null);
        ListView users = search.findViewById(R.id.search_user_result_list);
        assertEquals(View.VISIBLE, users.getVisibility());
        shadowOf(users).populateItems();
        assertTrue(texts(users.getChildAt(0)).contains("bob"));
        shadowOf(users).performItemClick(0);
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(ProfileActivity.class, classOf(profile));
        assertEquals("bob", profile.getStringExtra("extra_screenName"));

        // The clear button shows while the box has text; a click empties the box and hides the
        // button.
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void hotStatusesOpenFromTheSideMenuAndClose() throws Exception {
        signIn("alice");
        Activity hot = openFromMenu(R.id.lbl_hot_weibo);
        assertTrue(hot instanceof HotWeiboActivity);
        assertEquals(hot.getString(R.string.hot_weibo), ((TextView) hot.findViewById(R.id.title)).getText().toString());
        // On this screen the refresh_layout view closes the activity.
        hot.findViewById(R.id.refresh_layout).performClick();
        assertTrue(hot.isFinishing());
    }

    @Test
    public void hotTopicsListTheTopicsOfTheHour() throws Exception {
        signIn("alice");
        HotTopicActivity hot = Robolectric.buildActivity(HotTopicActivity.class).setup().get();
        // A hidden progress bar marks the end of the load, and only then does the list become
        // visible.
        await(() -> hot.progressBar.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, hot.refreshView.getVisibility());
        ListView list = hot.refreshView.getRefreshableView();
        shadowOf(list).populateItems();
        String shown = texts(list);
        assertTrue(shown, shown.contains("#cycling#") && shown.contains("#美食#"));
        // Header rows come before the topics, so the first topic sits at the header count; a click
        // at position 0 would hit a header.
        int first = list.getHeaderViewsCount();
        shadowOf(list).performItemClick(first);
        Intent topic = shadowOf(hot).getNextStartedActivity();
        assertEquals(TopicActivity.class, classOf(topic));
        // The tapped row's text is passed unchanged as the topic's query.
        assertEquals(((TextView) list.getChildAt(first).findViewById(R.id.item_text)).getText().toString(), topic.getStringExtra("extra_query"));
        hot.findViewById(R.id.refresh_layout).performClick();
        assertTrue(hot.isFinishing());
    }

    /** Scrolls the list to its end, as the pull-to-refresh view sees it. */
    static void scrollToEnd(SmoothListView list) {
        AbsListView l = list.getListView();
        // First visible 0 with the visible count equal to the total makes the last row visible;
        // the idle state that follows then triggers loading more, so the two calls must come in
        // this order.
        list.onScroll(l, 0, l.getCount(), l.getCount());
        list.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Pulls the list down with a finger and waits until it has refreshed. */
    static void pull(SmoothListView list) {
        // Down at y 10, then moves every 20 px from 30 to 1490, then up at 1490: one long drag, 74
        // moves long, with each event's time equal to its y.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 30; y < 1500; y += 20) list.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 50, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 50, 1490, 0));
        // The refresh must already be running when the finger lifts; the wait then lasts until it
        // ends, whether it succeeds or fails.
        assertTrue(list.isRefreshing());
        await(() -> !list.isRefreshing());
    }

    @Test
    public void topicTimelineListsRefreshesLoadsMoreAndOpensDetail() throws Exception {
        // 21 statuses fill a first page of 20 and leave one for load-more, so the count goes from
        // 20 to 21.
        for (int i = 1; i <= 21; i++) call("bob", "/2/statuses/update.json", "status=" + enc("#walk# step " + i));
        signIn("alice");
        // start queues the intent on the application, and the screen is built from it so the query
        // extra is the one start sets.
        TopicActivity.start(app, "#walk#");
        Intent intent = shadowOf(app).getNextStartedActivity();
        TopicActivity topic = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
        assertEquals("#walk#", ((TextView) topic.findViewById(R.id.title)).getText().toString());
        SmoothListView list = topic.findViewById(R.id.list_smooth);
        await(() -> list.getListView().getAdapter().getCount() == 20);
        scrollToEnd(list);
        await(() -> list.getListView().getAdapter().getCount() == 21);

        // carol's newer status shows only after the pull refresh, and it must appear in the top
        // row.
        call("carol", "/2/statuses/update.json", "status=" + enc("#walk# new one"));
        pull(list);
        shadowOf(list.getListView()).populateItems();
        assertTrue(texts(list.getListView().getChildAt(0)).contains("#walk# new one"));
        list.getListView().performItemClick(list.getListView().getChildAt(0), 0, 0);
        Intent detail = shadowOf(topic).getNextStartedActivity();
        assertEquals("#walk# new one", ((Status) detail.getSerializableExtra("status_id_status")).mText);
    }

    @Test
    public void favouritesListRefreshesAndOpenDetail() throws Exception {
        // A favourite made before sign-in is all that the first load shows.
        call("alice", "/2/favorites/create.json", "id=3900000000000020");
        User alice = signIn("alice");
        FavouriteActivity.start(app, alice);
        FavouriteActivity favs = Robolectric.buildActivity(FavouriteActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        SmoothListView list = favs.findViewById(R.id.list_smooth);
        await(() -> list.getListView().getAdapter().getCount() == 1);
        // A second favourite added after loading is found only by the refresh; it is newer, so it
        // goes on top and the total becomes 2.
        call("alice", "/2/favorites/create.json", "id=3900000000000060");
        pull(list);
        assertEquals(2, list.getListView().getAdapter().getCount());
        shadowOf(list.getListView()).populateItems();
        assertTrue(texts(list.getListView().getChildAt(0)).contains("糖醋排骨"));
        // The toast count is taken first, so the wait ends on the new toast that load-more shows
        // when nothing is left.
        int toasts = ShadowToast.shownToastCount();
        scrollToEnd(list);
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(favs.getString(R.string.me_error_empty), ShadowToast.getTextOfLatestToast());
        // The second row is the older favourite created at the start.
        list.getListView().performItemClick(list.getListView().getChildAt(1), 1, 0);
        assertEquals(3900000000000020L, ((Status) shadowOf(favs).getNextStartedActivity().getSerializableExtra("status_id_status")).mId);
    }

    @Test
    public void readerLoadsNavigatesSharesCopiesOpensAndSwitchesMode() throws Exception {
        signIn("alice");
        // The query holds '&', so the reader-mode check below also shows that the URL is passed
        // along whole.
        String url = server.url() + "/page?trip=7&boat=kayak";
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class,
                new Intent(app, ReaderActivity.class).putExtra("extra_url", url)).setup().get();
        WebView web = reader.findViewById(R.id.webview);
        ShadowWebView sw = shadowOf(web);
        assertEquals(url, sw.getLastLoadedUrl());
        assertEquals(url, reader.titleView.getText().toString());

        // The page callbacks are called by hand because the shadow web view loads nothing and
        // fires no events.
        sw.getWebViewClient().onPageStarted(web, url, null);
        sw.getWebChromeClient().onProgressChanged(web, 40);
        ProgressBar progress = reader.findViewById(R.id.progress_horizontal);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        // While a page is loading, the refresh button stops it, so the reload count stays 0.
        reader.findViewById(R.id.refresh_btn).performClick(); // stop
        assertEquals(0, sw.getReloadInvocations());
        // Two history entries make going back possible, and onPageFinished then enables the back
        // button and hides the progress bar.
        sw.pushEntryToHistory(url);
        sw.pushEntryToHistory(url + "/2");
        sw.getWebChromeClient().onReceivedTitle(web, "Post");
        sw.getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("Post", reader.titleView.getText().toString());
        assertTrue(reader.findViewById(R.id.back_btn).isEnabled());
        reader.findViewById(R.id.back_btn).performClick();
        assertEquals(1, sw.getGoBackInvocations());
        assertTrue(reader.findViewById(R.id.forward_btn).isEnabled());
        reader.findViewById(R.id.forward_btn).performClick();
        assertEquals(1, sw.getGoForwardInvocations());
        // After the page finishes, the same button reloads.
        reader.findViewById(R.id.refresh_btn).performClick();
        assertEquals(1, sw.getReloadInvocations());

        reader.findViewById(R.id.share_btn).performClick();
        // Sharing starts a chooser, and the real share intent sits inside it as EXTRA_INTENT.
        Intent share = shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Share, copy and open-in-browser all use url + "/2", the latest history entry, rather
        // than the URL first loaded.
        String shown = url + "/2";
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(reader.getString(R.string.reader_link_to_share) + shown));

        reader.findViewById(R.id.menu_btn).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // performIdentifierAction runs the popup's item handler without showing the menu.
        menu.getMenu().performIdentifierAction(R.id.menu_copy, 0);
        assertEquals(shown, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals(reader.getString(R.string.toast_copy), ShadowToast.getTextOfLatestToast());
        menu.getMenu().performIdentifierAction(R.id.menu_open_in_browser, 0);
        Intent browser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(shown, browser.getDataString());

        TextView mode = reader.findViewById(R.id.reader_mode);
        mode.performClick();
        assertEquals(reader.getString(R.string.reader_mode_jiaguo), mode.getText().toString());
        // Reader mode loads another page from the same server, and fetching it must find the
        // original URL, query included, inside the reply.
        assertTrue(call("alice", sw.getLastLoadedUrl().substring(server.url().length()), null).contains(url));
        // A second click leaves reader mode and loads the original URL again.
        mode.performClick();
        assertEquals(url, sw.getLastLoadedUrl());
        reader.findViewById(R.id.action_bar_title).performClick();
        assertTrue(reader.isFinishing());
    }

    /** Taps the link that starts at the given text in the view, through the row's touch listener. */
    static void tapLink(TextView view, String link) {
        Spanned text = (Spanned) view.getText();
        // One character past the link's start puts the tap inside the link rather than on its edge
        // with the text before it; the view must already be laid out, or getLayout returns null.
        int at = text.toString().indexOf(link) + 1;
        android.text.Layout layout = view.getLayout();
        float x = layout.getPrimaryHorizontal(at) + view.getTotalPaddingLeft();
        // Padding is added because touch points are in view coordinates, and one pixel below the
        // line's top keeps y inside that line.
        float y = layout.getLineTop(layout.getLineForOffset(at)) + view.getTotalPaddingTop() + 1;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void linksInStatusTextOpenProfileTopicAndReader() throws Exception {
        String page = server.url() + "/page";
        // One status holds a mention, a topic and a web link to a page on the server.
        call("bob", "/2/statuses/update.json", "status=" + enc("linked @carol #walk# " + page));
        signIn("alice");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = search.findViewById(R.id.search_input_box);
        input.setText("linked");
        enter(input);
        await(() -> search.tweetResults != null);
        ListView tweets = search.findViewById(R.id.search_tweet_result_list);
        shadowOf(tweets).populateItems();
        TextView content = tweets.getChildAt(0).findViewById(R.id.content);
        // A fixed width of 2000 px gives the text a layout that tapLink can read positions from.
        content.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        content.layout(0, 0, 2000, content.getMeasuredHeight());

        tapLink(content, "@carol");
        // Links start their screens from the application context, so each intent is read from the
        // application's shadow.
        Intent profile = shadowOf(app).getNextStartedActivity();
        assertEquals(ProfileActivity.class, classOf(profile));
        assertEquals("carol", profile.getStringExtra("extra_screenName"));
        tapLink(content, "#walk#");
        Intent topic = shadowOf(app).getNextStartedActivity();
        assertEquals(TopicActivity.class, classOf(topic));
        assertEquals("#walk#", topic.getStringExtra("extra_query"));
        tapLink(content, "http");
        Intent reader = shadowOf(app).getNextStartedActivity();
        assertEquals(ReaderActivity.class, classOf(reader));
        assertEquals(page, reader.getStringExtra("extra_url"));
    }

    @Test
    public void geoTagShowsItsPlaceName() throws Exception {
        call("bob", "/2/statuses/update.json", "status=" + enc("placed there") + "&lat=39.904&long=116.407");
        call("bob", "/2/statuses/update.json", "status=" + enc("placed here") + "&lat=31.23&long=121.47");
        signIn("alice");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = search.findViewById(R.id.search_input_box);
        input.setText("placed");
        enter(input);
        // The main looper is run one task at a time and stops as soon as results arrive, before
        // rows bind and start place lookups; it sleeps 5 ms when idle, for at most 3000 rounds.
        for (int i = 0; i < 3000 && search.tweetResults == null; i++) { // the results, before the list binds its rows
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5); else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        ListView tweets = search.findViewById(R.id.search_tweet_result_list);
        // a row bound to another status while its place is looked up: the place goes to the status it was asked for
        Geo there = ((Status) tweets.getAdapter().getItem(1)).mGeo, here = ((Status) tweets.getAdapter().getItem(0)).mGeo;
        // A row is made for item 1 ("there") and then reused for item 0 ("here"), so when the
        // lookup for "there" ends, the reused row already shows another status.
        TextView reused = tweets.getAdapter().getView(0, tweets.getAdapter().getView(1, null, tweets), tweets).findViewById(R.id.geo);
        await(() -> there.mAddress != null || here.mAddress != null);
        // The address found for "there" is stored on that status's Geo.
        assertEquals("北京市东城区东长安街", there.mAddress);
        // The reused row still shows the coordinates of "here", so the earlier lookup did not
        // write into the wrong row.
        assertEquals(here.getCoordinate(), reused.getText().toString());
        shadowOf(tweets).populateItems();
        TextView geo = tweets.getChildAt(0).findViewById(R.id.geo);
        // Once rows are bound normally, the geo line shows and later changes to the place name of
        // "here".
        assertEquals(View.VISIBLE, geo.getVisibility());
        await(() -> geo.getText().toString().equals("上海市黄浦区人民大道"));
    }
}
