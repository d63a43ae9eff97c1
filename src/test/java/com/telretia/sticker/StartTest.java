package com.telretia.sticker;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: splash_screen with the storage permissions allowed asks the (replacement) ad-key
 * server, shows "get started", and get started leads through the ad helpers to the home screen.
 * Each screen is saved as a PNG under target/screens and what it shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void splashReachesHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With storage allowed, the splash goes straight on to the ad-key request.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);

        ActivityController<splash_screen> splash = Robolectric.buildActivity(splash_screen.class).setup();
        View load = splash.get().findViewById(R.id.Load);
        // This is captured before the wait, so the image shows the loading state.
        AppRun.capture(splash.get(), "1-splash-loading");
        // Load turning visible marks the end of the ad-key handling.
        AppRun.until(() -> load.getVisibility() == View.VISIBLE);
        // The empty default means a missing key fails here rather than throwing.
        assertEquals("stub-startapp", app.getSharedPreferences("ads_data", Context.MODE_PRIVATE).getString("STARTAPP_ID", ""));
        AppRun.capture(splash.get(), "2-splash-get-started");

        splash.get().findViewById(R.id.getstart).performClick();
        // The started intent is read only once the splash is finishing.
        AppRun.until(() -> splash.get().isFinishing());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Home is built from the very intent the splash started, so its extras and flags are what
        // the app would pass.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, next).setup();
        AppRun.capture(home.get(), "3-home");
        assertTrue(home.get().findViewById(R.id.v_flip).isShown());
    }

    /** A failed ad-key request, or an answer that does not parse, still leads to "get started". */
    @Test
    public void splashGoesOnWhenTheAdKeyAnswerFails() {
        // Each pass builds a fresh splash, so the failure and the unparsable answer are tested
        // separately.
        for (boolean failed : new boolean[]{true, false}) {
            // without the permissions granted, the splash waits for them and asks nothing yet
            splash_screen splash = Robolectric.buildActivity(splash_screen.class).setup().get();
            if (failed) {
                // The handler is called directly because nothing was requested. The inner class
                // needs the splash instance.
                splash.new response_adskey().onFailure(500, null, null, new java.io.IOException("server error"));
            } else {
                // This is a success status whose body is not JSON.
                splash.new response_adskey().onSuccess(200, null, "not json".getBytes());
            }
            View load = splash.findViewById(R.id.Load);
            AppRun.until(() -> load.getVisibility() == View.VISIBLE);
        }
    }
}
