/*
 * Robolectric tests that drive the timeline, status detail and gallery screens against the HTTP
 * server held in the inherited `server` field, and check both the views and the server's data
 * through direct API calls. Most tests begin with `openTimeline`, which signs a user in, builds
 * `TimelineActivity` and waits until a given status has a row in the timeline list kept in `list`.
 * `detail` then clicks that row and builds `WeiboDetailActivity` from the intent the click
 * started. `started` pops the next recorded activity intent, so every action that launches an
 * activity is followed by exactly one `started` call, in order. `api` sends raw requests as alice,
 * and `call` wraps it for use inside `await` conditions.
 */
package com.elbevik.me;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.me.data.AppSettings;
import com.elbevik.me.data.bean.Status;
import com.elbevik.me.view.ObserverListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.handler.GalleryUrlActivity;

/** Status detail, the actions on statuses in lists, and the gallery. */
public class DetailTest extends AppTest {
    /**
     * Status ids the server already holds. The assertions below rely on SUNSET being alice's
     * status with three comments and one repost, REPOST being a repost listed under SUNSET, and
     * RIBS being a status with three pictures that shows in carol's timeline.
     */
    static final long SUNSET = 3900000000000100L, REPOST = 3900000000000290L, RIBS = 3900000000000060L;
    /**
     * Set by each `openTimeline` call. `list` is the inner list of the timeline page and is the
     * list searched by `row(long)`.
     */
    TimelineActivity timeline;
    ListView list;

    /**
     * Opens alice's timeline and returns once SUNSET has a row.
     */
    private void openTimeline() throws Exception {
        openTimeline("alice", SUNSET);
    }

    /**
     * The `shown` status must be loaded into the timeline before this returns, so callers can look
     * up its row straight away.
     */
    private void openTimeline(String user, long shown) throws Exception {
        signIn(user);
        timeline = Robolectric.buildActivity(TimelineActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = timeline.findViewById(R.id.vp_main_container);
        // Scans the pager's children for the timeline page, because the page's position among the
        // pager's children is not fixed here.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof com.elbevik.me.view.TimeLineLayout) {
                list = ((PullToRefreshListView) pager.getChildAt(i).findViewById(R.id.list)).getRefreshableView();
            }
        }
        // Loading happens asynchronously, so this waits for the status's row before any test reads
        // positions from `list`.
        await(() -> row(shown) >= 0);
    }

    /** The timeline position of a status, found through its row's buttons, -1 while it is not there. */
    int row(long id) {
        // Re-checks for a null adapter on each pass, so the method returns -1 instead of failing
        // before the adapter is set.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Builds a fresh view for every position on each call and reads the Status tagged on
            // its favourite button. Rows without that button, such as headers and footers, give
            // null and are skipped.
            View b = list.getAdapter().getView(i, null, list).findViewById(R.id.favorite_btn);
            if (b != null && ((Status) b.getTag()).mId == id) return i;
        }
        return -1;
    }

    /** The list position of a status, -1 while it is not there. */
    static int row(ListView l, long id) {
        // Unlike `row(long)`, this reads adapter items directly. The instanceof check skips header
        // and footer items, which are not Status objects.
        for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
            Object o = l.getAdapter().getItem(i);
            if (o instanceof Status && ((Status) o).mId == id) return i;
        }
        return -1;
    }

    /**
     * Builds a new view for the position and passes the position as both position and id. The view
     * is returned so the test can inspect the changes the click listener made to that same view.
     */
    static View click(AdapterView<?> l, int pos) {
        View v = l.getAdapter().getView(pos, null, l);
        l.performItemClick(v, pos, pos);
        return v;
    }

    /**
     * Takes the oldest activity start Robolectric has recorded and not yet returned, and fails
     * unless it targets class `c`.
     */
    Intent started(Class<?> c) {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Adds the token with `&` when the query already has parameters and with `?` otherwise. For
     * example, `comments/show.json?id=5` becomes `/2/comments/show.json?id=5&access_token=...`.
     */
    String api(String q) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/2/" + q + (q.contains("?") ? "&" : "?")
                + "access_token=" + server.token("alice")).openConnection();
        // Only these two endpoints are sent as POST, and their parameters still travel in the URL.
        if (q.matches("(comments/create|statuses/repost)\\.json.*")) c.setRequestMethod("POST");
        // Error bodies are read as well, so callers can look for error content in the text instead
        // of catching an exception.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return new String(in.readAllBytes(), "UTF-8");
    }

    /**
     * Always opens alice's timeline, which only waits for SUNSET. `id` therefore needs a row by
     * the time SUNSET has one, or `row` returns -1.
     */
    WeiboDetailActivity detail(long id) throws Exception {
        openTimeline();
        click(list, row(id));
        return Robolectric.buildActivity(WeiboDetailActivity.class, started(WeiboDetailActivity.class)).setup().get();
    }

    /**
     * One list serves both the comments and the reposts tab, and its contents depend on which tab
     * is selected.
     */
    static ListView comments(WeiboDetailActivity d) {
        return ((ObserverListView) d.findViewById(R.id.comments_view)).getRefreshableView();
    }

    /**
     * Counts only the wrapped adapter's items, so header and footer views of the list are left
     * out.
     */
    static int shown(ListView l) {
        return ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getCount();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.getWindow().getDecorView().findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsStatusCommentsAndRepostsAndOpensTheAuthor() throws Exception {
        // The status content, author name and tab counts come from SUNSET's data on the server.
        WeiboDetailActivity d = detail(SUNSET);
        assertEquals("Sunset from the office window.", text(d, R.id.status_content));
        assertEquals("alice", text(d, R.id.comment_user_name));
        assertEquals("评论(3)", text(d, R.id.tab_comment_count));
        assertEquals("转发(1)", text(d, R.id.tab_repost_count));
        assertEquals(View.VISIBLE, d.findViewById(R.id.status_single_pic).getVisibility());
        ListView l = comments(d);
        // Comments load after the activity starts, so the test waits for all three before counting
        // later changes from them.
        await(() -> shown(l) == 3);
        // pull down: newer comments; scroll to the end: older ones
        api("comments/create.json?comment=Hi&id=" + SUNSET);
        ObserverListView o = (ObserverListView) d.findViewById(R.id.comments_view);
        MessagesTest.pull(o);
        await(() -> app.getString(R.string.info_has_updates, 1).equals(ShadowToast.getTextOfLatestToast()));
        ((AbsListView.OnScrollListener) o).onScroll(l, 0, 5, 5);
        ((AbsListView.OnScrollListener) o).onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> app.getString(R.string.info_no_more_updates).equals(ShadowToast.getTextOfLatestToast()));
        // Switches the list to reposts. The list then holds only REPOST, which matches the repost
        // count of 1.
        d.findViewById(R.id.comment_linear_layout).performClick();
        await(() -> shown(l) == 1 && row(l, REPOST) >= 0);
        // One new repost on the server, so a pull on the reposts tab reports one repost update.
        api("statuses/repost.json?status=Again&id=" + SUNSET);
        MessagesTest.pull(o);
        await(() -> app.getString(R.string.info_has_repost_updates, 1).equals(ShadowToast.getTextOfLatestToast()));
        // The author area opens the profile and passes the screen name as an extra.
        d.findViewById(R.id.status_tab_left_container).performClick();
        assertEquals("alice", started(ProfileActivity.class).getStringExtra("extra_screenName"));
    }

    @Test
    public void aStatusWithoutItsAuthorOpensAndReposts() throws Exception {
        openTimeline();
        click(list, row(SUNSET));
        Intent i = started(WeiboDetailActivity.class);
        // The Status travels inside the intent, so changing this copy and putting it back builds
        // the detail screen for a status with no author.
        Status s = (Status) i.getSerializableExtra("status_id_status");
        s.mUser = null;
        WeiboDetailActivity d = Robolectric.buildActivity(WeiboDetailActivity.class, i.putExtra("status_id_status", s)).setup().get();
        // With no author the status cannot be recognised as alice's own, so the delete icon stays
        // hidden.
        assertEquals(View.GONE, d.findViewById(R.id.delete_icon).getVisibility());
        d.findViewById(R.id.repost_icon).performClick();
        // Reposting still starts, and it passes an empty screen name instead of failing on the
        // missing author.
        assertEquals("", started(SendActivity.class).getStringExtra("user_screen_name"));
    }

    @Test
    public void aFailedRefreshOrLoadMoreEndsItsState() throws Exception {
        WeiboDetailActivity d = detail(SUNSET);
        ListView l = comments(d);
        await(() -> shown(l) == 3);
        ObserverListView o = (ObserverListView) d.findViewById(R.id.comments_view);
        // From here on every request fails to connect. The property is not restored in this test.
        System.setProperty("weibo.host", "http://127.0.0.1:1"); // no server there
        MessagesTest.pull(o);
        // Checked right after the gesture, so the assertion proves the pull started a refresh
        // before it failed.
        assertTrue(o.isRefreshing());
        await(() -> !o.isRefreshing());
        // The footer count is recorded before the failing load-more, so the check afterwards shows
        // the failure left no extra footer behind.
        int footers = l.getFooterViewsCount();
        MessagesTest.scrollToEnd(o);
        // The flag is set as soon as the list reaches its end and must be cleared again when the
        // request fails.
        assertTrue(d.loadingMore);
        await(() -> !d.loadingMore);
        assertEquals(footers, l.getFooterViewsCount());
    }

    @Test
    public void inlineCommentAndRepostReachTheServer() throws Exception {
        WeiboDetailActivity d = detail(SUNSET);
        ListView l = comments(d);
        await(() -> shown(l) == 3);
        ((EditText) d.findViewById(R.id.comment_editor)).setText("Lovely light");
        ((android.widget.CheckBox) d.findViewById(R.id.while_repost_followed)).setChecked(true);
        d.findViewById(R.id.submit_comment_button).performClick();
        // The new comment adds one row to the three already shown.
        await(() -> shown(l) == 4);
        assertTrue(api("comments/show.json?id=" + SUNSET).contains("Lovely light"));
        // This is awaited because the repost can reach the server after the comment has already
        // appeared.
        await(() -> call("statuses/repost_timeline.json?id=" + SUNSET).contains("Lovely light"));
    }

    @Test
    public void deletingOwnStatusClosesTheDetail() throws Exception {
        WeiboDetailActivity d = detail(SUNSET);
        assertEquals(View.VISIBLE, d.findViewById(R.id.delete_icon).getVisibility());
        d.findViewById(R.id.delete_icon).performClick();
        // Deletion only happens after the confirmation dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(d::isFinishing);
        assertEquals(app.getString(R.string.info_delete_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(api("comments/show.json?id=" + SUNSET).contains("20101"));
    }

    @Test
    public void commentRowRepliesRepostsCopiesAndDeletes() throws Exception {
        WeiboDetailActivity d = detail(SUNSET);
        ListView l = comments(d);
        await(() -> shown(l) == 3);
        // Rows before this position are list headers, so `first` is the first comment.
        int first = l.getHeaderViewsCount();
        View row = click(l, first);
        View actions = row.findViewById(R.id.additional_actions);
        assertEquals(View.VISIBLE, actions.getVisibility());
        // Each row's action strip is closed when another row is clicked. The view returned earlier
        // is the one checked.
        click(l, first + 1); // opening another row's strip closes this one
        assertEquals(View.GONE, actions.getVisibility());
        actions.findViewById(R.id.iv_reply).performClick();
        Intent reply = started(SendActivity.class);
        assertEquals(4, reply.getIntExtra("issue_type", 0));
        // The reply intent names the comment in the first row.
        assertEquals(3900000000001003L, reply.getLongExtra("reply_comment_id", 0));
        actions.findViewById(R.id.iv_repost).performClick();
        assertEquals(2, started(SendActivity.class).getIntExtra("issue_type", 0));
        actions.findViewById(R.id.iv_copy).performClick();
        // The copied text is the author's name after an `@`, then a space, then the comment text.
        assertEquals("@bob 同意", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        actions.findViewById(R.id.iv_delete).performClick();
        await(() -> app.getString(R.string.info_delete_succeed).equals(ShadowToast.getTextOfLatestToast()));
        // Three comments minus the deleted one.
        assertEquals(2, shown(l));
        assertFalse(api("comments/show.json?id=" + SUNSET).contains("3900000000001003"));
    }

    @Test
    public void repostRowInDetailCommentsRepostsCopiesAndOpens() throws Exception {
        // Adds a second repost before the detail opens, so REPOST has a newer repost above it and
        // `row(l, REPOST) - 1` is a repost row, not a header.
        api("statuses/repost.json?status=Again&id=" + SUNSET);
        WeiboDetailActivity d = detail(SUNSET);
        ListView l = comments(d);
        d.findViewById(R.id.comment_linear_layout).performClick();
        await(() -> row(l, REPOST) >= 0);
        View row = click(l, row(l, REPOST));
        View ops = row.findViewById(R.id.status_ops_layout);
        assertEquals(View.VISIBLE, ops.getVisibility());
        // Clicking the row above closes the button strip of REPOST's row.
        click(l, row(l, REPOST) - 1); // opening another row's buttons closes these
        assertEquals(View.GONE, ops.getVisibility());
        ops.findViewById(R.id.comment).performClick();
        assertEquals(3, started(SendActivity.class).getIntExtra("issue_type", 0));
        ops.findViewById(R.id.op_2).performClick();
        assertEquals(2, started(SendActivity.class).getIntExtra("issue_type", 0));
        ops.findViewById(R.id.op_3).performClick();
        // The copied text starts with REPOST's own text.
        assertTrue(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString().startsWith("好看"));
        ops.findViewById(R.id.op_4).performClick();
        // The last button opens REPOST's own detail screen.
        assertEquals(REPOST, ((Status) started(WeiboDetailActivity.class).getSerializableExtra("status_id_status")).mId);
    }

    @Test
    public void timelineRowActions() throws Exception {
        // Creates alice's own repost of REPOST and reads its id from the JSON reply. Being
        // alice's, it shows a delete button.
        long mine = new org.json.JSONObject(api("statuses/repost.json?status=Again&id=" + REPOST)).getLong("id");
        openTimeline("alice", mine);
        int pos = row(mine);
        View row = list.getAdapter().getView(pos, null, list);
        // A long press opens the action panel, whereas a plain click opens the detail screen.
        list.getOnItemLongClickListener().onItemLongClick(list, row, pos, pos);
        View bar = row.findViewById(R.id.comment_layout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Long-pressing the next row must close this row's panel.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(pos + 1, null, list), pos + 1, pos + 1);
        assertEquals(View.GONE, bar.getVisibility()); // opening another row's panel closes this one
        // The favourite button toggles: the first press adds the status to favourites, and the
        // second press removes it.
        bar.findViewById(R.id.favorite_btn).performClick();
        await(() -> call("favorites.json").contains(String.valueOf(mine)));
        bar.findViewById(R.id.favorite_btn).performClick();
        await(() -> !call("favorites.json").contains(String.valueOf(mine)));
        bar.findViewById(R.id.comment_btn).performClick();
        assertEquals(3, started(SendActivity.class).getIntExtra("issue_type", 0));
        bar.findViewById(R.id.repost_btn).performClick();
        assertEquals(2, started(SendActivity.class).getIntExtra("issue_type", 0));
        bar.findViewById(R.id.copy_btn).performClick();
        assertEquals("Again", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        bar.findViewById(R.id.reply_btn).performClick();
        // On this repost-of-a-repost row, the button opens SUNSET, not the new status or REPOST.
        assertEquals(SUNSET, ((Status) started(WeiboDetailActivity.class).getSerializableExtra("status_id_status")).mId);
        // the retweeted picture opens the gallery
        row.findViewById(R.id.retweet_pic).performClick();
        // The retweeted part's picture is SUNSET's, so its URL is the first one passed to the
        // gallery.
        assertTrue(started(GalleryUrlActivity.class).getStringArrayExtra("urls")[0].contains("sunset"));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.delete_btn).getVisibility());
        bar.findViewById(R.id.delete_btn).performClick();
        // The row leaves the list at once, while the server-side deletion is awaited separately.
        assertEquals(-1, row(mine));
        await(() -> call("comments/show.json?id=" + mine).contains("20101"));
    }

    @Test
    public void timelineRowsTakeTheChosenFontSize() throws Exception {
        // The font size setting is stored before the activity is built, so rows are created with
        // it.
        AppSettings.getInstance(app).setFontSize(17);
        openTimeline("alice", REPOST);
        View row = list.getAdapter().getView(row(REPOST), null, list);
        // Converts 17 sp to pixels with the test display's metrics, which is the unit
        // `getTextSize` returns.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, app.getResources().getDisplayMetrics());
        assertEquals(size, ((TextView) row.findViewById(R.id.content)).getTextSize(), 0.01);
        assertEquals(size, ((TextView) row.findViewById(R.id.retweet_content)).getTextSize(), 0.01);
    }

    @Test
    public void profileRowActions() throws Exception {
        openTimeline();
        android.support.v4.view.ViewPager pager = timeline.findViewById(R.id.vp_main_container);
        ListView p = null;
        // Finds the profile page's inner list, just as `openTimeline` finds the timeline list.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof ProfileLayout) p = ((PullToRefreshListView) pager.getChildAt(i).findViewById(R.id.list)).getRefreshableView();
        }
        // Copied into a variable that is never reassigned, so the lambdas below can use it.
        ListView l = p;
        await(() -> row(l, SUNSET) >= 0);
        int pos = row(l, SUNSET);
        View row = l.getAdapter().getView(pos, null, l);
        l.getOnItemLongClickListener().onItemLongClick(l, row, pos, pos);
        View bar = row.findViewById(R.id.status_action_container);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Picks the row above when one exists past the headers, and the row below otherwise. With
        // one header, pos 1 gives 2 and pos 3 gives 2.
        int o = pos > l.getHeaderViewsCount() ? pos - 1 : pos + 1;
        l.getOnItemLongClickListener().onItemLongClick(l, l.getAdapter().getView(o, null, l), o, o);
        assertEquals(View.GONE, bar.getVisibility()); // opening another row's bar closes this one
        bar.findViewById(R.id.status_favorite).performClick();
        await(() -> call("favorites.json").contains(String.valueOf(SUNSET)));
        bar.findViewById(R.id.status_favorite).performClick();
        await(() -> !call("favorites.json").contains(String.valueOf(SUNSET)));
        bar.findViewById(R.id.status_comment).performClick();
        assertEquals(3, started(SendActivity.class).getIntExtra("issue_type", 0));
        bar.findViewById(R.id.status_copy).performClick();
        assertEquals("Sunset from the office window.", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        bar.findViewById(R.id.status_delete).performClick();
        await(() -> call("comments/show.json?id=" + SUNSET).contains("20101"));
    }

    /**
     * Turns checked exceptions from `api` into unchecked ones, so `api` can be called inside
     * lambda conditions.
     */
    String call(String q) {
        try {
            return api(q);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void galleryPagesZoomsRotatesAndSaves() throws Exception {
        openTimeline("carol", RIBS);
        View row = list.getAdapter().getView(row(RIBS), null, list);
        GridView grid = row.findViewById(R.id.pic_grid);
        // RIBS has three pictures, and each gets one grid cell.
        assertEquals(3, grid.getAdapter().getCount());
        // Measures and lays out the row at 480 px wide so the grid creates its child views.
        // Without this, `getChildAt(1)` has nothing to return.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 480, row.getMeasuredHeight());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent i = started(GalleryUrlActivity.class);
        assertEquals(3, i.getStringArrayExtra("urls").length);
        GalleryUrlActivity g = Robolectric.buildActivity(GalleryUrlActivity.class, i).setup().get();
        // The second picture (index 1) was clicked, so the counter starts at 2 of 3.
        assertEquals("2/3", text(g, R.id.pageCounter));
        GalleryViewPager pager = g.findViewById(R.id.viewPager);
        // Images load asynchronously, and the page holds a FastBitmapDrawable only once its bitmap
        // has arrived.
        await(() -> pager.currentView != null && pager.currentView.getDrawable() instanceof FastBitmapDrawable);
        ImageViewTouch v = pager.currentView;
        // The view's tag holds the URL of the large version of the picture, not the thumbnail.
        assertTrue(((String) v.getTag()).contains("large/plate"));
        // a double tap zooms in
        long t = android.os.SystemClock.uptimeMillis();
        // Two taps at the same point: the downs are 60 ms apart, and each up comes 20 ms after its
        // down.
        for (int k = 0; k < 2; k++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60 * k, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60 * k + 20, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
        }
        await(() -> v.getScale() > 1f);
        // Width before rotating. A quarter turn swaps the sides, so the new drawable's height must
        // equal it.
        int w = v.getDrawable().getIntrinsicWidth();
        g.findViewById(R.id.rotateRight).performClick();
        assertEquals(w, pager.currentView.getDrawable().getIntrinsicHeight());
        g.findViewById(R.id.save).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("成功保存:"));
        // The five characters of the toast's prefix are cut off, leaving the saved file's path,
        // which must name a non-empty file.
        assertTrue(new File(ShadowToast.getTextOfLatestToast().substring(5)).length() > 0);
        pager.setCurrentItem(2);
        await(() -> "3/3".equals(text(g, R.id.pageCounter)));
    }
}
