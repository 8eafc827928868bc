/*
 * Robolectric tests of the messages page: comments to the user, mentions, their filter popups,
 * unread badges, row actions and failed loads. Each test first creates data on the server through
 * `api` as one user or another, then opens alice's timeline and waits on the page's adapter
 * counts. `pull` and `scrollToEnd` feed the list the touch events or scroll callbacks that start a
 * refresh or a load-more. They are static, so DetailTest reuses them. `row` reads a view in a data
 * row after skipping the list's headers.
 */
package com.elbevik.me;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.me.adapter.CommentAdapter;
import com.elbevik.me.data.AppSettings;
import com.elbevik.me.data.bean.Comment;
import com.elbevik.me.data.bean.Remind;
import com.elbevik.me.data.bean.Status;
import com.elbevik.me.service.RefreshService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class MessagesTest extends AppTest {
    static final String SUNSET = "3900000000000100"; // alice's status that bob and carol commented on

    /** Calls the stand-in server's API as the given user (key, value pairs). */
    static JSONObject api(AppTest t, String user, String method, String path, String... kv) throws Exception {
        StringBuilder q = new StringBuilder("access_token=" + t.server.token(user));
        for (int i = 0; i < kv.length; i += 2) q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        boolean post = method.equals("POST");
        // A GET carries the query in the URL, while a POST carries it as the request body.
        HttpURLConnection c = (HttpURLConnection) new URL(t.server.url() + "/2/" + path + (post ? "" : "?" + q)).openConnection();
        if (post) {
            c.setDoOutput(true);
            c.getOutputStream().write(q.toString().getBytes(UTF_8));
        }
        // The body of an error response is parsed too, so callers can read its fields.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return new JSONObject(new String(in.readAllBytes(), UTF_8));
    }

    JSONObject api(String user, String method, String path, String... kv) throws Exception {
        return api(this, user, method, path, kv);
    }

    /** The page of the timeline's ViewPager that has the given class. */
    static <T> T page(Activity a, Class<T> c) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.vp_main_container);
        // Returns the first child of the given class and fails the test when there is none.
        for (int i = 0; i < pager.getChildCount(); i++) if (c.isInstance(pager.getChildAt(i))) return c.cast(pager.getChildAt(i));
        throw new AssertionError("no page " + c);
    }

    /** The text of one view in a list row, drawn as the list draws it. */
    static String row(ListView list, int pos, int id) {
        // `pos` counts data rows only. With one header, `pos` 0 asks the adapter for position 1.
        View v = list.getAdapter().getView(pos + list.getHeaderViewsCount(), null, list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A finger pulling the list down from its top and letting go. */
    static void pull(View v) {
        // Every event carries the same timestamp. The finger moves down at x 50 from y 5 to 900
        // and is lifted there.
        long t = SystemClock.uptimeMillis();
        for (float[] e : new float[][] {{MotionEvent.ACTION_DOWN, 5}, {MotionEvent.ACTION_MOVE, 30}, {MotionEvent.ACTION_MOVE, 40},
                {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}}) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 50, e[1], 0));
        }
    }

    /** The list scrolled to its last row and come to rest. */
    static void scrollToEnd(PullToRefreshListView ptr) {
        ListView l = ptr.getRefreshableView();
        int n = l.getAdapter().getCount();
        // Calls the listener directly with first visible 0 and visible equal to total, so the last
        // row counts as on screen. Coming to rest then starts a load-more.
        ptr.onScroll(l, 0, n, n);
        ptr.onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * The messages page belongs to the timeline activity, so that whole activity is built, signed
     * in as alice.
     */
    MessageLayout openMessages() throws Exception {
        signIn("alice");
        return page(Robolectric.buildActivity(TimelineActivity.class).setup().get(), MessageLayout.class);
    }

    @Test
    public void commentsToMeLoadMoreAndRefresh() throws Exception {
        // Together with the two comments already there, alice then has 27 comments to her. The
        // first page shows 25, and a load-more adds the last 2.
        for (int i = 0; i < 25; i++) api("bob", "POST", "comments/create.json", "id", SUNSET, "comment", "c" + i);
        MessageLayout m = openMessages();
        PullToRefreshListView ptr = (PullToRefreshListView) m.findViewById(R.id.comment_list);
        ListView list = ptr.getRefreshableView();
        await(() -> m.commentAdapter.getCount() == 25);
        // The newest comment comes first.
        assertEquals("c24", row(list, 0, R.id.comment));
        assertEquals("bob", row(list, 0, R.id.user_name));

        scrollToEnd(ptr);
        await(() -> m.commentAdapter.getCount() == 27);
        // The oldest comment, at index 26, is one that was on the server before the test.
        assertEquals("Beautiful colours!", row(list, 26, R.id.comment));

        api("carol", "POST", "comments/create.json", "id", SUNSET, "comment", "newest");
        pull(ptr);
        // A pull adds only the one newer comment and reports its count in a toast.
        await(() -> m.commentAdapter.getCount() == 28);
        assertEquals("newest", row(list, 0, R.id.comment));
        assertEquals(app.getString(R.string.toast_success_message_fmt, 1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filterPopupsPickCommentsAndMentions() throws Exception {
        api("bob", "POST", "comments/create.json", "id", SUNSET, "comment", "@alice 看这里");
        // After unfollowing carol, carol's mentions are left out by the default filter, which
        // shows followed authors only.
        api("alice", "POST", "friendships/destroy.json", "screen_name", "carol");
        MessageLayout m = openMessages();
        ListView comments = ((PullToRefreshListView) m.findViewById(R.id.comment_list)).getRefreshableView();
        // Two comments that were there before, plus bob's.
        await(() -> m.commentAdapter.getCount() == 3);

        m.findViewById(R.id.tab_comments).performClick();
        // Tapping the comments tab opens the filter popup.
        assertTrue(m.commentPopup.isShowing());
        ListView filters = (ListView) m.commentPopup.getContentView().findViewById(R.id.popup_list_view);
        // Filter row 1 shows comments by alice herself. Row 2 leaves only bob's mention.
        filters.performItemClick(null, 1, 1);
        await(() -> m.commentAdapter.getCount() == 2);
        assertEquals("Next month!", row(comments, 0, R.id.comment));
        filters.performItemClick(null, 2, 2);
        await(() -> m.commentAdapter.getCount() == 1);
        assertEquals("@alice 看这里", row(comments, 0, R.id.comment));

        // Mentions: followed authors only (the default), then all.
        m.findViewById(R.id.tab_mentions).performClick();
        ListView mentions = ((PullToRefreshListView) m.findViewById(R.id.mention_list)).getRefreshableView();
        assertEquals(View.VISIBLE, m.findViewById(R.id.mention_list).getVisibility());
        await(() -> m.mentionAdapter.getCount() == 2);
        assertEquals("@alice 好啊，周六早上八点。", row(mentions, 1, R.id.status__text_content));
        // Tapping the tab again opens the mentions popup, and its row 0 widens the list to all
        // authors.
        m.findViewById(R.id.tab_mentions).performClick();
        ((ListView) m.mentionPopup.getContentView().findViewById(R.id.popup_list_view)).performItemClick(null, 0, 0);
        await(() -> m.mentionAdapter.getCount() == 3);
        assertTrue(row(mentions, 2, R.id.status__text_content).startsWith("Dim sum"));
    }

    @Test
    public void unreadBadgesShowAndReadingClearsThem() throws Exception {
        api("bob", "POST", "comments/create.json", "id", SUNSET, "comment", "one");
        api("bob", "POST", "comments/create.json", "id", SUNSET, "comment", "two");
        api("bob", "POST", "statuses/update.json", "status", "@alice 你好");
        signIn("alice");
        TimelineActivity a = Robolectric.buildActivity(TimelineActivity.class).setup().get();
        MessageLayout m = page(a, MessageLayout.class);
        // Hands the page a reminder of 2 comments and 1 mention through `onNewIntent`, so the
        // badges show these numbers without polling.
        Remind remind = new Remind();
        remind.mCmt = 2;
        remind.mMentionStatus = 1;
        a.onNewIntent(new Intent().putExtra("notify_type", 0).putExtra("remind_object", remind));
        TextView cmtBadge = (TextView) m.findViewById(R.id.remind_comment_count);
        assertEquals(View.VISIBLE, cmtBadge.getVisibility());
        assertEquals("2", cmtBadge.getText().toString());
        assertEquals("1", ((TextView) m.findViewById(R.id.remind_mention_count)).getText().toString());

        // Drains every service start so far, so the next one recorded comes from opening the tab.
        while (shadowOf(app).getNextStartedService() != null) { }
        m.findViewById(R.id.tab_comments).performClick();
        // Opening the tab hides the badge and loads the two comments there before plus the two new
        // ones.
        await(() -> cmtBadge.getVisibility() == View.GONE && m.commentAdapter.getCount() == 4);
        Intent clear = shadowOf(app).getNextStartedService();
        assertTrue(clear.getBooleanExtra("remind_cmt", false));
        // The server still counts 2 unread until the service the page started actually runs.
        assertEquals(2, api("alice", "GET", "remind/unread_count.json").getInt("cmt"));
        // Running RefreshService with that intent clears only the comment count, and the mention
        // count stays at 1.
        Robolectric.buildService(RefreshService.class, clear).create().startCommand(0, 1);
        await(() -> unread("cmt") == 0);
        assertEquals(1, unread("mention_status"));
    }

    /**
     * Wraps the checked exceptions so the lookup can be used in `await` conditions.
     */
    int unread(String type) {
        try {
            return api("alice", "GET", "remind/unread_count.json").getInt(type);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void commentRowsReplyAndDelete() throws Exception {
        api("bob", "POST", "comments/create.json", "id", "3900000000000030", "comment", "Save me a bun");
        MessageLayout m = openMessages();
        ListView comments = ((PullToRefreshListView) m.findViewById(R.id.comment_list)).getRefreshableView();
        await(() -> m.commentAdapter.getCount() == 2);
        View row = comments.getAdapter().getView(comments.getHeaderViewsCount(), null, comments);
        row.findViewById(R.id.reply).performClick();
        Intent reply = shadowOf(app).getNextStartedActivity();
        assertEquals(SendActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(4, reply.getIntExtra("issue_type", 0));
        assertEquals(3900000000001003L, reply.getLongExtra("reply_comment_id", 0));

        // Comments by me, after a switch to another account: delete its newest.
        m.findViewById(R.id.tab_comments).performClick();
        ((ListView) m.commentPopup.getContentView().findViewById(R.id.popup_list_view)).performItemClick(null, 1, 1);
        await(() -> m.commentAdapter.getCount() == 2 && "Next month!".equals(row(comments, 0, R.id.comment)));
        // Completes an OAuth redirect for bob, which makes bob the current account.
        Robolectric.buildActivity(MainActivity.class, new Intent("com.elbevik.me.ACTION_REQUEST_WEIBO_OAUTH")).setup().get()
                .handleRedirect(null, authorize("bob"));
        await(() -> "bob".equals(AppSettings.getInstance(app).getCurrentAccount().getUser().mScreenName));
        ((TimelineActivity) m.getContext()).switchUser(AppSettings.getInstance(app).getCurrentUserId());
        await(() -> m.commentAdapter.getCount() == 2 && "Save me a bun".equals(row(comments, 0, R.id.comment)));
        row = comments.getAdapter().getView(comments.getHeaderViewsCount(), null, comments);
        // The delete button only shows on the current user's own comments.
        assertEquals(View.VISIBLE, row.findViewById(R.id.delete).getVisibility());
        row.findViewById(R.id.delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> m.commentAdapter.getCount() == 1);
        await(() -> app.getString(R.string.toast_send_success_message).equals(ShadowToast.getTextOfLatestToast()));
        // One of bob's two comments is left on the server.
        assertEquals(1, api("bob", "GET", "comments/by_me.json").getInt("total_number"));
    }

    @Test
    public void aFailedLoadMoreLetsTheNextOneThrough() throws Exception {
        MessageLayout m = openMessages();
        PullToRefreshListView ptr = (PullToRefreshListView) m.findViewById(R.id.comment_list);
        await(() -> m.commentAdapter.getCount() == 2);
        String host = System.getProperty("weibo.host");
        // The earlier host is kept so it can be restored after the failing request.
        System.setProperty("weibo.host", "http://127.0.0.1:1");
        scrollToEnd(ptr);
        await(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()) && !m.commentLoading);
        // A single footer shows that the failed load-more did not add another.
        assertEquals(1, ptr.getRefreshableView().getFooterViewsCount());
        System.setProperty("weibo.host", host);
        // With the host restored, this second load-more must still be sent. It finds nothing older
        // and says so.
        scrollToEnd(ptr);
        await(() -> app.getString(R.string.toast_no_new_message).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRefreshWithAFullPageReplacesTheList() throws Exception {
        MessageLayout m = openMessages();
        PullToRefreshListView ptr = (PullToRefreshListView) m.findViewById(R.id.comment_list);
        await(() -> m.commentAdapter.getCount() == 2);
        // With the two comments already shown, a pull now finds 25 newer ones, a full page.
        for (int i = 0; i < 25; i++) api("bob", "POST", "comments/create.json", "id", SUNSET, "comment", "c" + i);
        pull(ptr);
        await(() -> !ptr.isRefreshing());
        // A full page replaces the list instead of being added on top, so 25 rows remain, not 27.
        assertEquals(25, m.commentAdapter.getCount());
    }

    @Test
    public void rowsOfACommentWithoutAnAuthorShowNoEarlierAuthor() {
        Activity a = Robolectric.setupActivity(Activity.class);
        ListView parent = new ListView(a);
        Status s = DetailRulesTest.status(1, "bob");
        Comment c = new Comment(), lone = new Comment();
        c.mText = lone.mText = "hi";
        c.mStatus = s;
        c.mUser = s.mUser;
        CommentAdapter comments = new CommentAdapter(a);
        comments.setComments(List.of(c, lone));
        // Passes row 0's view back in as the view to reuse for row 1. The author-less comment must
        // clear the name that row 0 had set, instead of keeping it.
        View row = comments.getView(1, comments.getView(0, null, parent), parent);
        assertEquals("", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
    }
}
