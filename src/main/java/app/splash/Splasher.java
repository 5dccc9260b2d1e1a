/*
 * Counts started minus stopped activities through Application lifecycle callbacks, and relaunches
 * the splash activity when the app comes back after an absence longer than the configured delay.
 * register, reached through SplashLauncher, stores the application and splash class once,
 * registers this object and counts the splash as started. onActivityStarted and onActivityStopped
 * share static state: activityCount, lastTime and watching, which startWatching and stopWatching
 * toggle. Ignored activities bypass all of this, while pass-through activities are counted but
 * never bring up the splash.
 */
package app.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.util.CommonUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Splasher implements Application.ActivityLifecycleCallbacks {
    /**
     * Starts minus stops of activities outside the ignored set, plus one from register; zero or
     * below is treated as the app having left.
     */
    public static int activityCount = 0;
    @NotNull
    public static final String INTERRUPTING_EXTRA = "interrupting";
    public static final Splasher INSTANCE = new Splasher();
    /**
     * Milliseconds of the last counted start, the last drop of the count to zero, registration or
     * startWatching; absences are measured from it.
     */
    public static long lastTime = 0;
    public static final String TAG = "Splasher";
    public static boolean watching = true;

    public static Application application;
    public static Class<? extends Activity> splashClass;

    @Override
    public void onActivityStarted(@Nullable Activity activity) {
        StringBuilder stringBuilder = CommonUtils.newBuilder("onActivityStarted : class is ");
        Class activityClass = activity != null ? activity.getClass() : null;
        stringBuilder.append(activityClass != null ? activityClass.getSimpleName() : null);
        Log.i(TAG, stringBuilder.toString());
        if (activity != null) {
            // Ignored activities change neither the count nor lastTime, so they cannot trigger or
            // postpone a splash.
            if (isIgnored(activity)) {
                Log.i(TAG, CommonUtils.newBuilder("it is ignored,ref = ").append(activityCount).toString());
                return;
            }
            SplashAdConfig.Setting setting = SplashAdConfig.settings.getSetting();
            // lastTime is positive from register onward, so in practice skip follows whether a
            // setting exists and is enabled.
            boolean skip = setting != null && setting.isEnabled() && lastTime > 0;
            int count = incrementCount();
            Log.i(TAG, String.valueOf(count));
            long currentTimeMillis = System.currentTimeMillis();
            // Only the first visible activity after a long enough absence may bring up the splash screen
            if (currentTimeMillis - lastTime > SplashAdConfig.settings.getDelay() && count == 1) {
                // Checks run in this order: pass-through first, then skip, then watching. Example:
                // with a delay of 30000, a leave at 100000 and a start at 140000 with count 1,
                // 40000 > 30000, so a non-pass-through activity relaunches the splash if it is not
                // skipped and watching is on.
                if (isPassThrough(activity)) {
                    Log.i(TAG, "time is ok but this activity(" + activity.getLocalClassName() + ") is pass through: current time is " + currentTimeMillis + ", last time is " + lastTime);
                } else if (skip) {
                    Log.i(TAG, "time is ok but skip: current time is " + currentTimeMillis + ", last time is " + lastTime);
                } else if (watching) {
                    Log.i(TAG, "start splash activity : current time is " + currentTimeMillis + ", last time is " + lastTime);
                    Application application = getApplication(this);
                    Class cls = splashClass;
                    if (cls == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("splashClass");
                    }
                    Intent intent = new Intent(application, cls);
                    intent.addFlags(268435456);
                    // When the relaunched splash calls SplashLauncher, this extra stops it from
                    // starting its next activity.
                    intent.putExtra(INTERRUPTING_EXTRA, true);
                    getApplication(this).startActivity(intent);
                } else {
                    Log.i(TAG, "time is ok but watching is false: current time is " + currentTimeMillis + ", last time is " + lastTime);
                }
            }
            // Set on every counted start, whether or not the splash was shown, so the next absence
            // is timed from here unless a full leave resets it.
            lastTime = currentTimeMillis;
        }
    }

    @Override
    public void onActivityStopped(@Nullable Activity activity) {
        StringBuilder stringBuilder = CommonUtils.newBuilder("onActivityStopped : class is ");
        Class activityClass = activity != null ? activity.getClass() : null;
        stringBuilder.append(activityClass != null ? activityClass.getSimpleName() : null);
        Log.i(TAG, stringBuilder.toString());
        if (activity != null && !isIgnored(activity)) {
            int count = decrementCount();
            Log.i(TAG, String.valueOf(count));
            // A count of zero means no counted activity is started, and the time stored here is
            // what the next first start compares against.
            if (count <= 0) {
                Log.i(TAG, "app leave");
                lastTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * True if the activity is an instance, subclasses included, of any configured pass-through
     * class or of the splash class. An empty set skips the loop, and the call throws if register
     * has not set splashClass.
     */
    private final boolean isPassThrough(@NotNull Activity activity) {
        boolean listed = false;
        Class activityClass;
        Set passThroughActivities = SplashAdConfig.settings.getPassThroughActivities();
        if (!(passThroughActivities instanceof Collection) || !passThroughActivities.isEmpty()) {
            Iterator it = passThroughActivities.iterator();
            while (it.hasNext()) {
                activityClass = (Class) it.next();
                if (activityClass.isInstance(activity)) {
                    listed = true;
                    break;
                }
            }
        }
        // The splash activity itself always passes through
        if (!listed) {
            activityClass = splashClass;
            if (activityClass == null) {
                Intrinsics.throwUninitializedPropertyAccessException("splashClass");
            }
            if (!activityClass.isInstance(activity)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True if the activity is an instance of any class in the configured ignored set, and false
     * when the set is empty.
     */
    private final boolean isIgnored(@NotNull Activity activity) {
        boolean ignored = false;
        Class activityClass;
        Set ignoredActivities = SplashAdConfig.settings.getIgnoredActivities();
        if (!(ignoredActivities instanceof Collection) || !ignoredActivities.isEmpty()) {
            Iterator it = ignoredActivities.iterator();
            while (it.hasNext()) {
                activityClass = (Class) it.next();
                if (activityClass.isInstance(activity)) {
                    ignored = true;
                    break;
                }
            }
        }
        return ignored;
    }

    @Override
    public void onActivityResumed(@Nullable Activity activity) {
    }

    @Override
    public void onActivityPaused(@Nullable Activity activity) {
    }

    @Override
    public void onActivityDestroyed(@Nullable Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@Nullable Activity activity, @Nullable Bundle bundle) {
    }

    @Override
    public void onActivityCreated(@Nullable Activity activity, @Nullable Bundle bundle) {
    }

    private final int incrementCount() {
        activityCount++;
        return activityCount;
    }

    private final int decrementCount() {
        activityCount--;
        return activityCount;
    }

    /**
     * Does nothing once application is set, so only the first call registers the callbacks and
     * resets lastTime.
     */
    public final void register(@NotNull Activity splashActivity) {
        Intrinsics.checkParameterIsNotNull(splashActivity, "splashActivity");
        if (application != null) {
            return;
        }

        lastTime = System.currentTimeMillis();
        splashClass = (Class<? extends Activity>) splashActivity.getClass();

        application = splashActivity.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application, "splashActivity.application");

        getApplication(this).registerActivityLifecycleCallbacks(this);
        // Counts the registering splash activity as one started activity.
        incrementCount();
    }

    /**
     * Reads the static field whatever the argument and throws UninitializedPropertyAccessException
     * before register runs; ApplicationProperty's get goes through here.
     */
    public static final Application getApplication(Splasher splasher) {
        Application application = Splasher.application;
        if (application == null) {
            Intrinsics.throwUninitializedPropertyAccessException("application");
        }
        return application;
    }

    public static final void setApplication(Splasher splasher, Application application) {
        Splasher.application = application;
    }

    /**
     * Resetting lastTime means a relaunch needs a full delay measured from this call.
     */
    public final void startWatching() {
        Log.i(TAG, "startWatching");
        watching = true;
        lastTime = System.currentTimeMillis();
    }

    /**
     * Only suppresses the relaunch; counting and lastTime updates go on meanwhile.
     */
    public final void stopWatching() {
        Log.i(TAG, "stopWatchingInternal");
        watching = false;
        watching = false;
    }
}
