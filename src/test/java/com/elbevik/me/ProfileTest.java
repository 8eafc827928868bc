/*
 * Robolectric tests of the profile page, run against the test server through the shared
 * MessagesTest helpers. Each test first sets up server state with direct API calls made as a
 * chosen user, then signs in, builds an activity and waits for the ProfileLayout adapter and
 * header texts to reach the expected values. signIn must come before any activity is built,
 * because the page loads for the current account. The tests cover paging, pull-to-refresh, the
 * picture tab and cached reads, then follow toggling with its toasts, the followers list, account
 * switching and a failed unfollow.
 */
package com.elbevik.me;

import static com.elbevik.me.MessagesTest.page;
import static com.elbevik.me.MessagesTest.pull;
import static com.elbevik.me.MessagesTest.row;
import static com.elbevik.me.MessagesTest.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.me.data.AppSettings;
import com.elbevik.me.data.bean.Status;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {
    /**
     * Makes one API call as the named user through MessagesTest; kv holds name and value pairs, as
     * in the calls below.
     */
    JSONObject api(String user, String method, String path, String... kv) throws Exception {
        return MessagesTest.api(this, user, method, path, kv);
    }

    /**
     * Reads the text of a child view; a wrong id type fails with a ClassCastException.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Reads the following flag of users/show.json as user. This checks that a button tap reached
     * the server, not just that the label changed.
     */
    boolean follows(String user, String other) throws Exception {
        return api(user, "GET", "users/show.json", "screen_name", other).getBoolean("following");
    }

    @Test
    public void ownProfilePageTabsRefreshLoadMoreAndCache() throws Exception {
        // Twenty statuses s0 to s19 are posted. The header later shows 30, so the account already
        // held ten before these.
        for (int i = 0; i < 20; i++) api("alice", "POST", "statuses/update.json", "status", "s" + i);
        signIn("alice");
        ProfileLayout p = page(Robolectric.buildActivity(TimelineActivity.class).setup().get(), ProfileLayout.class);
        PullToRefreshListView ptr = (PullToRefreshListView) p.findViewById(R.id.list);
        ListView list = ptr.getRefreshableView();
        // The first page holds 25 of the 30 statuses. The row count and the header count load
        // asynchronously, so the test waits for both together.
        await(() -> p.adapter.getCount() == 25 && "30".equals(text(p, R.id.tweet_num)));
        assertEquals("alice", text(p, R.id.nick));
        assertEquals("北京 东城区", text(p, R.id.location));
        assertEquals("Photos, tea and long walks.", text(p, R.id.profile_desc));
        assertEquals("2", text(p, R.id.fans_num));
        // The follow button is hidden on one's own profile.
        assertEquals(View.GONE, p.findViewById(R.id.follow).getVisibility());
        // Rows are newest first, so the last posted status, s19, is the top row.
        assertEquals("s19", row(list, 0, R.id.status_text));

        // Scrolling to the end loads the remaining 5 rows: 25 + 5 = 30.
        scrollToEnd(ptr);
        await(() -> p.adapter.getCount() == 30);
        api("alice", "POST", "statuses/update.json", "status", "fresh");
        // Refresh adds only the new status: 30 + 1 = 31, with the new status on top.
        pull(ptr);
        await(() -> p.adapter.getCount() == 31);
        assertEquals("fresh", row(list, 0, R.id.status_text));
        // Kept so this status can be deleted on the server later.
        long fresh = ((Status) p.adapter.getItem(0)).mId;

        // The picture tab fills the same adapter with only the statuses that have pictures, and
        // there is one.
        p.findViewById(R.id.profile_tabbar_tab_picture).performClick();
        await(() -> p.adapter.getCount() == 1);
        assertEquals("Sunset from the office window.", row(list, 0, R.id.status_text));

        // A new page reads the own statuses from the cache first: one deleted on the server still shows.
        api("alice", "POST", "statuses/destroy.json", "id", String.valueOf(fresh));
        ProfileLayout q = page(Robolectric.buildActivity(TimelineActivity.class).setup().get(), ProfileLayout.class);
        await(() -> q.adapter.getCount() > 0);
        assertEquals("fresh", row(((PullToRefreshListView) q.findViewById(R.id.list)).getRefreshableView(), 0, R.id.status_text));
    }

    @Test
    public void profileActivityShowsAUserAndFollowsAndUnfollows() throws Exception {
        signIn("alice");
        // start only fires an intent. The test takes the next started activity from the
        // application shadow and builds it by hand.
        ProfileActivity.start(app, "bob");
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ProfileLayout p = (ProfileLayout) a.findViewById(R.id.profile_layout);
        TextView follow = (TextView) p.findViewById(R.id.follow);
        String mutual = app.getString(R.string.profile_following_status_following_mutual_connect);
        // The two users follow each other, so the button shows the mutual label. The page holds
        // that user's ten statuses.
        await(() -> mutual.equals(follow.getText().toString()) && p.adapter.getCount() == 10);
        assertEquals("bob", text(p, R.id.nick));
        assertEquals(View.VISIBLE, p.findViewById(R.id.profile_item_verified).getVisibility());
        assertEquals(app.getString(R.string.profile_verified_reason_prefix) + "Stand-in verified user", text(p, R.id.profile_verifiedreason));

        // The label flips to not following at once. The toast and follows() then confirm that the
        // request succeeded on the server.
        follow.performClick();
        assertEquals(app.getString(R.string.profile_following_status_not_following), follow.getText().toString());
        await(() -> app.getString(R.string.profile_unfollowing_hint_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!follows("alice", "bob"));
        // Tapping again follows. Only the toast and the server state are checked here.
        follow.performClick();
        await(() -> app.getString(R.string.profile_following_hint_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(follows("alice", "bob"));

        // The mention button opens SendActivity with the screen name in the user_screen_name
        // extra.
        a.findViewById(R.id.mention_user_button).performClick();
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(SendActivity.class.getName(), send.getComponent().getClassName());
        assertEquals("bob", send.getStringExtra("user_screen_name"));
    }

    @Test
    public void followersListPagesFollowersAndARowOpensTheProfile() throws Exception {
        signIn("alice");
        // Started with a newcount extra of 1; the test then expects a started service carrying
        // remind_follower=true.
        FollowersListActivity f = Robolectric.buildActivity(FollowersListActivity.class,
                new Intent(app, FollowersListActivity.class).putExtra("newcount", 1)).setup().get();
        ListView list = ((PullToRefreshListView) f.findViewById(R.id.listview)).getRefreshableView();
        await(() -> f.followersAdapter.getCount() == 2);
        assertEquals("我的粉丝", ((TextView) f.findViewById(R.id.title_text)).getText().toString());
        assertEquals("Bob Li", row(list, 0, R.id.tv_user_name));
        assertEquals("Carol Zhang", row(list, 1, R.id.tv_user_name));
        Intent s;
        // Skips started services until one has remind_follower set. s ends null if none does,
        // which fails the next assertion.
        while ((s = shadowOf(app).getNextStartedService()) != null && !s.getBooleanExtra("remind_follower", false)) { }
        assertTrue(s != null);

        // Item positions are one ahead of the row indexes used by row(). Position 3 is past the
        // second follower, and clicking it must start nothing.
        list.performItemClick(null, 3, 3); // the loading footer's place, below the last follower
        assertNull(shadowOf(f).getNextStartedActivity());
        // Position 2 is the second follower, so this opens that user's profile.
        list.performItemClick(null, 2, 2);
        Intent profile = shadowOf(f).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("carol", profile.getStringExtra("extra_screenName"));
    }

    @Test
    public void accountSwitchReloadsTheProfileWithTheNewAccount() throws Exception {
        signIn("alice");
        TimelineActivity a = Robolectric.buildActivity(TimelineActivity.class).setup().get();
        ProfileLayout p = page(a, ProfileLayout.class);
        // The first account's profile page holds ten statuses.
        await(() -> p.adapter.getCount() == 10);
        // A second account, added through the login page as the side menu opens it.
        Robolectric.buildActivity(MainActivity.class, new Intent("com.elbevik.me.ACTION_REQUEST_WEIBO_OAUTH")).setup().get()
                .handleRedirect(null, authorize("bob"));
        // The new account becomes current asynchronously, so the test waits for it before
        // switching.
        await(() -> "bob".equals(AppSettings.getInstance(app).getCurrentAccount().getUser().mScreenName));
        // Switching makes the existing page reload for the new account id.
        a.switchUser(AppSettings.getInstance(app).getCurrentUserId());
        // A load-more page for the old account that lands before the new first page is dropped.
        p.onSuccess(6, new java.util.ArrayList<Status>(), com.weibo.sdk.android.api.WeiboAPI.FEATURE.ALL);
        // Passes only if the late empty page did not disturb the reload: the header is renamed and
        // all ten rows belong to the new account.
        await(() -> "bob".equals(text(p, R.id.nick)) && p.adapter.getCount() == 10
                && ((Status) p.adapter.getItem(0)).mUser.mScreenName.equals("bob"));
    }

    @Test
    public void aFailedUnfollowPutsTheButtonBack() throws Exception {
        signIn("alice");
        // Opened with the screen name extra directly, instead of through ProfileActivity.start.
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(app, ProfileActivity.class).putExtra("extra_screenName", "carol")).setup().get();
        TextView follow = (TextView) a.findViewById(R.id.follow);
        String mutual = app.getString(R.string.profile_following_status_following_mutual_connect);
        await(() -> mutual.equals(follow.getText().toString()));
        // Set only after the page has loaded, so loading works but the unfollow request goes to a
        // loopback port and fails.
        System.setProperty("weibo.host", "http://127.0.0.1:1");
        follow.performClick();
        await(() -> app.getString(R.string.profile_unfollowing_hint_error).equals(ShadowToast.getTextOfLatestToast()));
        // After the error the button shows the mutual label it had before the tap.
        assertEquals(mutual, follow.getText().toString());
    }
}
