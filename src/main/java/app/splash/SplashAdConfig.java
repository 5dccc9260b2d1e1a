package app.splash;

import android.app.Activity;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * What Splasher goes by when the app comes back: how long the app must have been away before the
 * splash screen is shown again, the screens that pass through (they never bring it up) and the ad
 * screens that are not counted at all. The splash screen sets them; Splasher reads them through
 * settings.
 */
public final class SplashAdConfig {
    public static final SplashAdConfig settings = new SplashAdConfig();

    /** Milliseconds away after which a return brings the splash screen back. */
    private long delay;
    private final Set<Class<? extends Activity>> passThroughActivities = new LinkedHashSet<>();
    private final Set<Class<? extends Activity>> ignoredActivities = new LinkedHashSet<>();
    @Nullable
    private Setting setting;

    public static void setDefaultAdExpiration(long millis) {
        settings.delay = millis;
    }

    public static void setErrorAds(Class<? extends Activity>[] activities) {
        settings.ignoredActivities.clear();
        settings.ignoredActivities.addAll(Arrays.asList(activities));
    }

    @SafeVarargs
    public static void setWhitelist(Class<? extends Activity>... activities) {
        settings.passThroughActivities.clear();
        settings.passThroughActivities.addAll(Arrays.asList(activities));
    }

    public long getDelay() {
        return delay;
    }

    public Set<Class<? extends Activity>> getPassThroughActivities() {
        return passThroughActivities;
    }

    public Set<Class<? extends Activity>> getIgnoredActivities() {
        return ignoredActivities;
    }

    /** A switch that, when enabled, keeps the splash screen from coming back; none is set by default. */
    @Nullable
    public Setting getSetting() {
        return setting;
    }

    public interface Setting {
        boolean isEnabled();
    }
}
