/*
 * Checks a fresh install with no signed-in account and no test server. Creating the application
 * must start RefreshService and install CrashHandler as the default uncaught-exception handler. A
 * MAIN launch must then show the login page with its two buttons and start no other activity.
 */
package com.elbevik.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import com.elbevik.me.crash.CrashHandler;
import com.elbevik.me.service.RefreshService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallOpensTheLoginPage() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ElbevikApp);
        // The first recorded service start, made while the application was being created, must be
        // RefreshService.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RefreshService.class.getName(), service.getComponent().getClassName());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_page).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.profile_page).getVisibility());
        assertEquals(app.getString(R.string.login_sign_in),
                ((TextView) activity.findViewById(R.id.sign_in_button)).getText().toString());
        assertEquals(app.getString(R.string.login_create_account),
                ((TextView) activity.findViewById(R.id.create_acnt_button)).getText().toString());
        // With no account stored, MainActivity stays on the login page instead of moving on to the
        // timeline.
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }
}
