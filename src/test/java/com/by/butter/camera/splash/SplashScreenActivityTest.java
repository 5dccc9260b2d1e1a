/*
 * Robolectric test of the launch path. It resolves the package's launcher intent, starts
 * SplashScreenActivity with that intent and steps the main looper until the splash starts its next
 * activity. It then checks two things against the class rule's backend. The splash ad's impression
 * must have been tracked. The next activity must be PreviewActivity for a user who is not signed
 * in.
 */
package com.by.butter.camera.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.by.butter.camera.activity.PreviewActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    @Test
    public void launcherOpensTheSplashWhichShowsTheOwnAdThenThePreviewForAGuest() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher entry is an alias, so the test compares its targetActivity, not its own
        // name.
        assertEquals(SplashScreenActivity.class.getName(),
                app.getPackageManager().resolveActivity(launcher, 0).activityInfo.targetActivity);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();

        Intent next = null;
        // Up to 600 rounds. Each round advances the main looper's clock by 100 ms, for 60 s of
        // simulated time in all. Each round also sleeps 25 ms of real time, so work on other
        // threads can post back. The loop stops as soon as an activity start is seen.
        for (int i = 0; i < 600 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
            next = shadowOf(splash).getNextStartedActivity();
        }
        // The own ad of the campaign config was shown: its impression is tracked.
        assertTrue(Integer.parseInt(backend.get("standin/tracked/splash-ad-1-present").trim()) > 0);
        // Stays null if the splash never moved on within the 600 rounds.
        assertNotNull(next);
        assertEquals(PreviewActivity.class.getName(), next.getComponent().getClassName());
    }
}
