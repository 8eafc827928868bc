/*
 * Drives the sign-in flow end to end under Robolectric, against the server that AppTest provides.
 * signInOnPage clicks the login button, asks the server's authorize page for a user and feeds the
 * redirect it answers with to the WebView's client. welcome then waits for the profile page that
 * follows. api reads the server's own JSON with the first test user's token, so the tests check
 * the app's screens against what the server reports. enterAndShare and runSendService follow the
 * share path: a ticked box makes the app start SendService, and the test has to run it by hand
 * because Robolectric only records started services.
 */
package com.elbevik.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elbevik.me.data.AppSettings;
import com.elbevik.me.data.DataManager;
import com.elbevik.me.data.bean.Account;
import com.elbevik.me.data.bean.User;
import com.elbevik.me.service.SendService;
import com.elbevik.me.view.AsyncImageView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class SignInTest extends AppTest {

    /**
     * Reads a view's text, so a wrong id or a view that is not a TextView fails the test with a
     * cast or null error.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity a) {
        // Takes the next recorded activity start off Robolectric's queue, so each call consumes
        // one start and a second call sees the one after it.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }

    /** What the server answers a GET, opened without following its redirect. */
    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The authorize page answers with a redirect, and the test needs that redirect's Location
        // header rather than the page it points to.
        c.setInstanceFollowRedirects(false);
        return c;
    }

    private JSONObject api(String path) throws Exception {
        // The path must already carry its query, because the token is appended with "&". For
        // example, "users/show.json?uid=1000000001" becomes server.url() +
        // "/2/users/show.json?uid=1000000001&access_token=" + the first user's token. The "\\A"
        // delimiter makes Scanner return the whole body as one token.
        try (Scanner s = new Scanner(open(server.url() + "/2/" + path + "&access_token=" + server.token("alice"))
                .getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(s.next());
        }
    }

    /** The login page's sign-in button, the OAuth page's answer for the user, and the client catching the redirect. */
    private WebView signInOnPage(MainActivity main, String user) throws Exception {
        // The click is expected to show the web page and load the OAuth authorize URL into the
        // WebView inside it, which the next lines check.
        main.findViewById(R.id.sign_in_button).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.web_page).getVisibility());
        WebView web = (WebView) ((ViewGroup) main.findViewById(R.id.web_page)).getChildAt(0);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith(server.url() + "/oauth2/authorize?client_id="));
        // Adding the user to the authorize URL makes the server pick who signs in. The client is
        // then handed the redirect target through onPageStarted, the point where it intercepts the
        // callback URL, instead of loading it for real.
        String redirect = open(page + "&user=" + user).getHeaderField("Location");
        shadowOf(web).getWebViewClient().onPageStarted(web, redirect, null);
        return web;
    }

    private MainActivity welcome(String user) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the share picture is saved there
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        signInOnPage(main, user);
        // The token exchange and profile load finish asynchronously, so the test polls until the
        // profile page replaces the login page.
        await(() -> main.findViewById(R.id.profile_page).getVisibility() == View.VISIBLE);
        return main;
    }

    /** Runs the SendService that the app started, as the system would. */
    private void runSendService() {
        Intent i;
        // Drains recorded service starts until it meets SendService. Any other start on the queue,
        // such as the application's refresh service, is discarded along the way.
        while ((i = shadowOf(app).getNextStartedService()) != null
                && !SendService.class.getName().equals(i.getComponent().getClassName())) { }
        // If the queue runs out before a SendService start, i is null and the test fails here.
        assertNotNull("SendService started", i);
        // Creates the service from the recorded intent and delivers one start command, as the
        // system would after startService.
        Robolectric.buildService(SendService.class, i).create().startCommand(0, 1);
    }

    @Test
    public void signInShowsTheWelcomePageAndEntersTheTimeline() throws Exception {
        MainActivity main = welcome("alice");
        AppSettings settings = AppSettings.getInstance(app);
        // After sign-in, the stored current user must be the account the server issued for the
        // first user.
        assertEquals(1000000001L, settings.getCurrentUserId());
        Account account = DataManager.getInstance(app).getAccount(1000000001L);
        assertTrue(account.getToken().isSessionValid());
        assertEquals("alice", account.getUser().mScreenName);
        assertEquals("Welcome, alice", text(main, R.id.welcome_text));
        JSONObject me = api("users/show.json?uid=1000000001");
        // Account age depends on the clock, so years and months are matched as digits. The status
        // count is taken from the server's answer, and ":\\)" escapes the closing parenthesis for
        // the regex.
        assertTrue(text(main, R.id.stats_text), text(main, R.id.stats_text).matches("\\d+ years \\d+ months on Weibo. "
                + me.getInt("statuses_count") + " statuses, 2 following, 2 followers :\\)"));
        AsyncImageView avatar = main.findViewById(R.id.avatar);
        assertEquals(me.getString("avatar_large"), avatar.getImageUrl());
        // The avatar image loads in the background, so only its URL is checked at once, while the
        // drawable is awaited.
        await(() -> avatar.getDrawable() != null);

        main.findViewById(R.id.enter_button).performClick();
        assertEquals(TimelineActivity.class.getName(), next(main).getComponent().getClassName());
        // Entering finishes the welcome screen, so Back from the timeline does not return to it.
        assertTrue(main.isFinishing());
        // A second start finds the account and goes straight to the timeline.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // The second MainActivity starts the timeline in its own setup, with no click, because a
        // valid account is already stored.
        assertEquals(TimelineActivity.class.getName(), next(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    /** Ticks the welcome page's share box, enters, and returns alice's newest status once the share reached the server. */
    private JSONObject enterAndShare(MainActivity main) throws Exception {
        // Remembers the status count first, so the wait below can tell when exactly one new
        // status, the share, has arrived.
        int before = api("users/show.json?uid=1000000001").getInt("statuses_count");
        // Clicking agree_text ticks the share box, so entering also queues the share for
        // SendService.
        main.findViewById(R.id.agree_text).performClick();
        main.findViewById(R.id.enter_button).performClick();
        assertEquals(TimelineActivity.class.getName(), next(main).getComponent().getClassName());
        runSendService();
        await(() -> {
            try {
                // The await lambda cannot throw checked exceptions, so failures of the HTTP call
                // are rethrown unchecked.
                return api("users/show.json?uid=1000000001").getInt("statuses_count") == before + 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Index 0 of the user timeline is taken as the newest status, which is the share once the
        // count has gone up by one.
        return api("statuses/user_timeline.json?uid=1000000001").getJSONArray("statuses").getJSONObject(0);
    }

    @Test
    public void enterWithTheBoxTickedSharesAPictureThroughSendService() throws Exception {
        JSONObject status = enterAndShare(welcome("alice"));
        // The share text must carry the tag prefix and the app's suffix, and the status must
        // include a picture.
        assertTrue(status.getString("text"), status.getString("text").startsWith("#Elbevik# "));
        assertTrue(status.getString("text").endsWith(" - shared via Elbevik"));
        assertTrue(status.has("original_pic"));
    }

    @Test
    public void ownAvatarOnTheProfilePageOpensTheSharePage() throws Exception {
        signIn("alice");
        // Finds the ProfileLayout view inside a freshly set-up timeline for the signed-in user.
        ProfileLayout p = MessagesTest.page(Robolectric.buildActivity(TimelineActivity.class).setup().get(), ProfileLayout.class);
        int statuses = api("users/show.json?uid=1000000001").getInt("statuses_count");
        // Waits until the profile shows the server's count, so the avatar is clicked only after
        // the profile has loaded.
        await(() -> String.valueOf(statuses).equals(((TextView) p.findViewById(R.id.tweet_num)).getText().toString()));
        p.findViewById(R.id.avatar).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        // Clicking your own avatar starts the share action instead of a profile screen. Building
        // MainActivity with that intent opens straight on the profile page.
        assertEquals("com.elbevik.me.ACTION_SHARE_ELBEVIK", share.getAction());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, share).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.profile_page).getVisibility());
        assertEquals("Welcome, alice", text(main, R.id.welcome_text));
        // The share-entry welcome page must show the same count the server reported, in its stats
        // sentence.
        assertTrue(text(main, R.id.stats_text), text(main, R.id.stats_text).contains(statuses + " statuses, 2 following, 2 followers"));
        assertTrue(enterAndShare(main).getString("text").startsWith("#Elbevik# "));
    }

    @Test
    public void redirectErrorCreateAccountAndRefreshIcon() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Clicked before any page is loaded. The single reload counted at the end shows this click
        // reloaded nothing.
        main.findViewById(R.id.refresh_icon).performClick(); // no page yet
        // The server has no user by this name, so the redirect carries an error. The app only
        // toasts, and no current user is stored, leaving -1.
        signInOnPage(main, "nobody");
        assertEquals(app.getString(R.string.toast_authorize_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, AppSettings.getInstance(app).getCurrentUserId());

        // Back leaves the failed web page for the login page, where the create-account button can
        // be clicked.
        main.onBackPressed();
        main.findViewById(R.id.create_acnt_button).performClick();
        WebView web = (WebView) ((ViewGroup) main.findViewById(R.id.web_page)).getChildAt(0);
        String reg = shadowOf(web).getLastLoadedUrl();
        assertEquals(server.url() + "/dpool/ttt/h5/reg.php", reg);
        // Confirms the server really serves the registration URL the app loaded.
        assertEquals(200, open(reg).getResponseCode());
        // The first start/finish pair completes one page load, so the next start begins a fresh
        // spin of the refresh icon.
        shadowOf(web).getWebViewClient().onPageStarted(web, reg, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, reg);
        // the next page spins the icon past one turn, until that page finishes
        shadowOf(web).getWebViewClient().onPageStarted(web, reg, null);
        List<Float> turns = new ArrayList<>();
        // A Canvas subclass records every rotate call, so the test can count the frames drawn at a
        // nonzero angle.
        Canvas canvas = new Canvas() {
            @Override
            public void rotate(float degrees) {
                turns.add(degrees);
            }
        };
        for (int i = 0; i < 90; i++) main.refreshIcon.draw(canvas);
        // With 90 draws and one of them at 0 degrees, 89 rotations are recorded, so the spin keeps
        // going while the page has not finished.
        assertEquals(89, turns.size()); // each frame but the one at 0 degrees
        main.findViewById(R.id.refresh_icon).performClick();
        // With a page loaded, the refresh icon reloads the WebView. The count of 1 includes only
        // this click.
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void timelineWithAnInvalidTokenAsksForSignInAgain() throws Exception {
        User alice = signIn("alice");
        Account stale = DataManager.getInstance(app).getAccount(alice.mId);
        // Rebuilds the stored account with the same token string but a different last value, so
        // the stored session is no longer valid.
        DataManager.getInstance(app).updateAccount(new Account(alice.mId, stale.getToken().getToken(), 1000L));
        AppSettings.getInstance(app).setCurrentUserId(alice.mId);

        Activity timeline = Robolectric.buildActivity(TimelineActivity.class).setup().get();
        // The timeline refuses an invalid session: it finishes at once and sends the OAuth request
        // action.
        assertTrue(timeline.isFinishing());
        Intent request = next(timeline);
        assertEquals("com.elbevik.me.ACTION_REQUEST_WEIBO_OAUTH", request.getAction());
        // The request is an implicit intent, and the manifest must route it to MainActivity.
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().resolveActivity(request, 0).activityInfo.name);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, request).setup().get();
        // Opened by that request, MainActivity shows the login page even though an account is
        // stored.
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_page).getVisibility());

        signInOnPage(main, "alice");
        await(() -> main.findViewById(R.id.profile_page).getVisibility() == View.VISIBLE);
        assertTrue(AppSettings.getInstance(app).getCurrentToken().isSessionValid());
        // Signing in again as the same user replaces the stale account rather than adding a second
        // one.
        assertEquals(1, AppSettings.getInstance(app).getAccounts().size());
        main.findViewById(R.id.enter_button).performClick();
        // Because it was opened by a request, MainActivity also returns RESULT_OK with the
        // signed-in user id for the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
        assertEquals(alice.mId, shadowOf(main).getResultIntent().getLongExtra("current_userid", 0));
        assertEquals(TimelineActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void startUpActivityShowsTheStatsAndShares() throws Exception {
        User alice = signIn("alice");
        // External storage is marked mounted because the share picture is saved there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The activity gets the user as an extra and is told to start the timeline when done,
        // which the asserts below depend on.
        Intent intent = new Intent(app, StartUpActivity.class).putExtra("extra_user", alice)
                .putExtra("extra_start_timeline", true);
        StartUpActivity start = Robolectric.buildActivity(StartUpActivity.class, intent).setup().get();
        assertEquals("Welcome, alice", text(start, R.id.start_up_title));
        assertTrue(text(start, R.id.start_up_text).endsWith(" statuses, 2 following, 2 followers :)"));
        // share_to_weibo ticks the share box, and start_up_share_elbevik confirms, starting the
        // timeline and queuing the share.
        start.findViewById(R.id.share_to_weibo).performClick();
        start.findViewById(R.id.start_up_share_elbevik).performClick();
        assertEquals(TimelineActivity.class.getName(), next(start).getComponent().getClassName());
        assertTrue(start.isFinishing());
        runSendService();
        await(() -> {
            try {
                // Instead of counting statuses, this waits until the newest status carries the
                // share's tag prefix.
                return api("statuses/user_timeline.json?uid=1000000001").getJSONArray("statuses").getJSONObject(0)
                        .getString("text").startsWith("#Elbevik# ");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
