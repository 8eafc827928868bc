/*
 * Tests of the sign-in rules. AppSettings merges a repeated account. MainActivity rejects a
 * redirect that carries an error code or an unusable token. StartUpActivity words the user's
 * statistics and closes when told not to open the timeline. Closing the sign-in request reports a
 * cancel and opens the timeline. Each test builds its activity directly with the needed extras
 * instead of running a full sign-in.
 */
package com.elbevik.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.elbevik.me.data.AppSettings;
import com.elbevik.me.data.DataManager;
import com.elbevik.me.data.bean.Account;
import com.elbevik.me.data.bean.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

public class SignInRulesTest extends AppTest {

    @Test
    public void aSecondSignInUpdatesTheAccountInsteadOfAddingIt() {
        AppSettings settings = AppSettings.getInstance(app);
        assertEquals(0, settings.getAccounts().size());
        // One hour ahead, so the token has not expired.
        long future = System.currentTimeMillis() + 3600000;
        settings.addAccount(new Account(7, "old", future), false);
        // An account counts only once its user row is stored.
        assertNull(DataManager.getInstance(app).getAccount(7));
        // Same id 7 with a new token: this replaces the first entry instead of adding a second.
        settings.addAccount(new Account(7, "new", future), false);
        User u = new User();
        u.mId = 7;
        u.mScreenName = "dan";
        settings.updateAccountUser(u);
        // After the user row is stored there is exactly one account, both in settings and in the
        // database.
        assertEquals(1, settings.getAccounts().size());
        assertEquals(1, DataManager.getInstance(app).getAccounts().size());
        settings.setCurrentUserId(7);
        // The second token wins.
        assertEquals("new", settings.getCurrentToken().getToken());
        // The current id is saved in the settings shared preferences under current_userid.
        assertEquals(7, app.getSharedPreferences("settings", 0).getLong("current_userid", -1));
    }

    @Test
    public void aRedirectWithAnErrorCodeOrABadTokenFailsTheSignIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An error_code in the query fails right away, so the toast is checked without waiting.
        main.handleRedirect(null, server.url() + "/oauth2/default.html?error_code=21330");
        assertEquals(app.getString(R.string.toast_authorize_fail), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // A token in the fragment fails asynchronously, so the test waits for the toast; no
        // account may be added.
        main.handleRedirect(null, server.url() + "/oauth2/default.html#access_token=bogus&expires_in=100");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.toast_authorize_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppSettings.getInstance(app).getAccounts().size());
    }

    private static User user(Date since) {
        User u = new User();
        u.mScreenName = "dan";
        u.mStatusesCount = 3;
        u.mFriendsCount = 4;
        u.mFollowersCount = 5;
        u.mDate = since;
        return u;
    }

    /**
     * Builds StartUpActivity for the user and returns the text of its greeting.
     */
    private static String stats(User u, boolean startTimeline) {
        Intent i = new Intent().putExtra("extra_user", u).putExtra("extra_start_timeline", startTimeline);
        Activity a = Robolectric.buildActivity(StartUpActivity.class, i).setup().get();
        return ((TextView) a.findViewById(R.id.start_up_text)).getText().toString();
    }

    @Test
    public void statsCountAtLeastOneMonthAndLeaveOutTheSpanWithoutADate() {
        long day = 86400000L;
        // Ten days still reads 1 month, because the span is at least one month.
        assertEquals("1 months on Weibo. 3 statuses, 4 following, 5 followers :)",
                stats(user(new Date(System.currentTimeMillis() - 10 * day)), true));
        // 400 days is one year plus 35 days, which reads as 1 years 1 months.
        assertEquals("1 years 1 months on Weibo. 3 statuses, 4 following, 5 followers :)",
                stats(user(new Date(System.currentTimeMillis() - 400 * day)), true));
        // Without a join date, the span part is left out and only the counts remain.
        assertEquals("3 statuses, 4 following, 5 followers :)", stats(user(null), true));
    }

    @Test
    public void startUpWithoutTheTimelineExtraOrTheTickOnlyCloses() {
        Intent i = new Intent().putExtra("extra_user", user(null)).putExtra("extra_start_timeline", false);
        Activity a = Robolectric.buildActivity(StartUpActivity.class, i).setup().get();
        // Drains the services started so far, so the final assertion sees only what the click
        // starts.
        while (shadowOf(app).getNextStartedService() != null) { }
        // With extra_start_timeline false, the button only closes the activity and starts nothing.
        a.findViewById(R.id.start_up_share_elbevik).performClick();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void closingTheSignInRequestWithoutAUserCancelsAndOpensTheTimeline() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent("com.elbevik.me.ACTION_REQUEST_WEIBO_OAUTH")).setup().get();
        // With no user signed in, closing sets RESULT_CANCELED, puts -1 as current_userid and
        // starts the timeline.
        main.findViewById(R.id.refresh_layout).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(main).getResultCode());
        assertEquals(-1, shadowOf(main).getResultIntent().getLongExtra("current_userid", 0));
        assertEquals(TimelineActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
