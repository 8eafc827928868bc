/*
 * Single Robolectric test that runs the app once against a local StandInServer loaded from the
 * stubs seed and forecast files. It builds the launcher MainActivity, prints the decor view's
 * texts through Screen and saves a PNG of it; native graphics mode makes drawing yield real
 * pixels.
 */
package com.elbevik.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import weibo.stub.StandInServer;

/**
 * The start command (README): starts the stand-in server, opens the launcher activity, prints what it shows and writes
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0, new File("stubs/seed.json"), new File("stubs/forecast.json"));
        // Set before the activity is built, so anything that reads weibo.host at startup sees this
        // server.
        System.setProperty("weibo.host", server.url());
        System.out.println("Stand-in server: " + server.url());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup runs create, start and resume and makes the activity visible, so the screen is
        // complete before it is read.
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : Screen.texts(screen)) System.out.println("  " + text);
        File png = new File("target/screen.png");
        Screen.png(screen, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
        server.stop();
    }
}
