/*
 * Entry point a splash activity calls to register Splasher and then move on to the next activity.
 * The next intent starts only if the splash's own intent exists and lacks Splasher's interrupting
 * extra, so a splash that Splasher relaunched does not forward.
 */
package app.splash;

import android.app.Activity;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SplashLauncher {
    public static final SplashLauncher INSTANCE = new SplashLauncher();

    public final void launchIfNotInterrupted(@NotNull Activity splashActivity, @NotNull Intent nextActivityIntent) {
        Intrinsics.checkParameterIsNotNull(splashActivity, "splashActivity");
        Intrinsics.checkParameterIsNotNull(nextActivityIntent, "nextActivityIntent");
        // Only the first call registers anything; later calls return at once.
        Splasher.INSTANCE.register(splashActivity);
        Intent it = splashActivity.getIntent();
        if (it != null && !it.getBooleanExtra(Splasher.INTERRUPTING_EXTRA, false)) {
            splashActivity.startActivity(nextActivityIntent);
        }
    }
}
