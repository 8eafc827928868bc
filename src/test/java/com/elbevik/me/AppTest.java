/*
 * Base for the app's Robolectric tests. Before each test it starts a StandInServer from the stubs
 * seed and forecast files and points weibo.host at it; after each test it stops the server and
 * nulls the app's singletons so the next test rebuilds them. Subclasses call signIn, which fetches
 * the OAuth redirect through authorize and hands it to MainActivity, and await, which pumps the
 * main looper until background work has produced the expected state.
 */
package com.elbevik.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.elbevik.me.data.AppSettings;
import com.elbevik.me.data.DataManager;
import com.elbevik.me.data.DatabaseHelper;
import com.elbevik.me.data.DraftManager;
import com.elbevik.me.data.bean.User;
import com.elbevik.me.emoticon.EmoticonManager;
import com.elbevik.me.weather.WeatherManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import weibo.stub.StandInServer;

/** Runs the app against a fresh stand-in server, with a fresh app state, for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StandInServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0, new File("stubs/seed.json"), new File("stubs/forecast.json"));
        System.setProperty("weibo.host", server.url());
        app = RuntimeEnvironment.getApplication();
        // Robolectric's media player plays only sources it is told of: the app's own sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.elbevik.me/" + R.raw.weipa), new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // The app's singletons outlive a test in Robolectric; each test starts with none.
        for (Class<?> c : new Class<?>[] {AppSettings.class, DataManager.class, DatabaseHelper.class,
                DraftManager.class, EmoticonManager.class, WeatherManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Only static fields typed as the class itself are cleared, so the next
                // getInstance call builds a new instance; other statics keep their values.
                if (f.getType() == c && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    // Private fields cannot be set without this.
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Runs the main looper until the condition holds: the app's requests answer from other threads. */
    public static void await(BooleanSupplier condition) {
        // A wall-clock deadline of 30 seconds, checked before each round, so a condition that
        // never holds fails with an AssertionError.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause gives worker threads time to post their results before the next check.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more idle after the condition holds delivers anything posted together with the final
        // change.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The redirect that the OAuth page answers for this user, as the login WebView would reach it. */
    protected String authorize(String user) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/oauth2/authorize?client_id=YOUR_APP_KEY"
                + "&response_type=token&redirect_uri=" + server.url() + "/oauth2/default.html&user=" + user).openConnection();
        // Redirects are not followed, so the Location header, where an OAuth token response puts
        // the token, can be returned as it is.
        c.setInstanceFollowRedirects(false);
        // null if the reply has no Location header.
        String location = c.getHeaderField("Location");
        c.disconnect();
        return location;
    }

    /** Signs the user in through the login page's own handling of the OAuth redirect. */
    protected User signIn(String user) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.handleRedirect(null, authorize(user));
        AppSettings settings = AppSettings.getInstance(app);
        // Sign-in completes on other threads, so the wait covers both the account and its user
        // being stored.
        await(() -> settings.getCurrentAccount() != null && settings.getCurrentAccount().getUser() != null);
        return settings.getCurrentAccount().getUser();
    }
}
