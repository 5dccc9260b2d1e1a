/*
 * Checks two things: Splasher brings the splash activity back when a screen returns after more
 * than the configured delay, and SplashLauncher forwards from a splash only when it was not marked
 * as interrupting. The @Before method resets Splasher's static fields and SplashAdConfig, so each
 * test starts with no application, no started activities and a zero last time. The empty nested
 * activities only supply distinct classes for the whitelist and the error-ad list.
 */
package app.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplasherTest {
    public static class Splash extends Activity { }
    public static class Home extends Activity { }
    public static class PassThrough extends Activity { }
    public static class AdScreen extends Activity { }

    /**
     * 300000 is the default ad expiration, and it doubles as the gap to exceed: each test pushes
     * lastTime back by DELAY + 1, so the measured absence is one unit longer than the delay.
     */
    private static final long DELAY = 5 * 60 * 1000;

    @Before
    public void configure() {
        // Splasher keeps its state in statics, which outlive a test's application.
        Splasher.application = null;
        Splasher.activityCount = 0;
        Splasher.lastTime = 0;
        Splasher.watching = true;
        SplashAdConfig.setDefaultAdExpiration(DELAY);
        // Screens in the error-ad list and the whitelist are the cases the first test expects to
        // start no splash.
        SplashAdConfig.setErrorAds(new Class[]{AdScreen.class});
        SplashAdConfig.setWhitelist(Splash.class, PassThrough.class);
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so successive calls see
     * later starts and null once none is queued.
     */
    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Only the first screen started after a longer absence than the delay brings the splash back. */
    @Test
    public void aReturnAfterTheDelayBringsTheSplashBackUnlessItsScreenPassesThroughOrIsIgnored() {
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        Splasher.INSTANCE.register(splash.get());
        ActivityController<Home> home = Robolectric.buildActivity(Home.class).setup();
        splash.pause().stop();
        home.pause().stop();
        // Both screens were started and then stopped, so a count of zero shows the counter falls
        // back with each stop.
        assertEquals(0, Splasher.activityCount);

        // lastTime was just refreshed by the stops, so the gap is below DELAY and nothing is
        // started.
        home.restart();
        assertNull(nextStarted());
        home.stop();

        // With the gap now DELAY + 1 past, this restart starts Splash carrying INTERRUPTING_EXTRA
        // = true.
        Splasher.lastTime -= DELAY + 1;
        home.restart();
        Intent again = nextStarted();
        assertEquals(Splash.class.getName(), again.getComponent().getClassName());
        assertTrue(again.getBooleanExtra(Splasher.INTERRUPTING_EXTRA, false));
        home.stop();

        Splasher.lastTime -= DELAY + 1;
        // PassThrough is whitelisted, so its start starts no splash despite the same gap.
        ActivityController<PassThrough> passThrough = Robolectric.buildActivity(PassThrough.class).setup();
        assertNull(nextStarted());
        passThrough.pause().stop();

        Splasher.lastTime -= DELAY + 1;
        Robolectric.buildActivity(AdScreen.class).setup();
        assertNull(nextStarted());
        // AdScreen was set up and never stopped, yet the count stays 0, so error-ad screens are
        // not counted.
        assertEquals(0, Splasher.activityCount);
    }

    /** A splash that Splasher brought back starts no next screen; a launched one does. */
    @Test
    public void anInterruptingSplashStartsNoNextScreen() {
        // Only create() runs, because launchIfNotInterrupted needs just the activity and its
        // intent extra.
        Splash interrupting = Robolectric.buildActivity(Splash.class,
                new Intent().putExtra(Splasher.INTERRUPTING_EXTRA, true)).create().get();
        SplashLauncher.INSTANCE.launchIfNotInterrupted(interrupting, new Intent(interrupting, Home.class));
        assertNull(shadowOf(interrupting).getNextStartedActivity());

        // Without the extra, the given Home intent is started from the splash.
        Splash launched = Robolectric.buildActivity(Splash.class).create().get();
        SplashLauncher.INSTANCE.launchIfNotInterrupted(launched, new Intent(launched, Home.class));
        assertEquals(Home.class.getName(), shadowOf(launched).getNextStartedActivity().getComponent().getClassName());
    }
}
