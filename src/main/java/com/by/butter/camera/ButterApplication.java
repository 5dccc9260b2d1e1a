/*
 * Sets up the app once per process. onCreate reads the process name, gives each process its own
 * WebView data directory on newer Android, and sorts the process into main, edit or none. Only
 * main and edit run initSdks, which starts analytics, storage, event bus, networking, image
 * loading and the Rx error handler in a fixed order. The main process alone then refreshes
 * privileges and preloads cached configs. The static instance is set in onCreate. The initialized
 * flag, set as the last step of initSdks, lets onTrimMemory touch Fresco only where it was
 * started.
 */
package com.by.butter.camera;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bybutter.skia.ResHelper;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import app.debug.DebugSwitcher;
import app.event.EventBusHelper;
import app.http.HttpClientFactory;
import app.common.AppInfo;
import app.event.network.HeaderInterceptor;
import app.net.callback.error.ServiceException;
import app.privilege.PrivilegesManager;
import app.storage.realm.RealmCache;
import app.storage.realm.RealmPersistence;
import app.search.realm.SearchQuery;
import com.by.butter.camera.entity.config.app.AppConfig;
import com.by.butter.camera.entity.config.app.ClientConfig;
import com.by.butter.camera.entity.config.app.SettingsConfig;
import com.by.butter.camera.entity.report.ReportReasonGroup;
import app.user.UserInfoProvider;
import app.common.AppUtils;
import app.common.PasteurLog;
import app.model.AccountManager;
import app.progress.WebProgressHelper;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.drawee.backends.pipeline.Fresco;
import app.text.EmojiInstaller;
import app.lib.shared.core.sdk.SdkInitializer;
import vendor.render.shader.core.loader.ShaderLoader;

import res.lookup.core.ResourceResolver;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import androidx.multidex.MultiDex;

import java.io.IOException;
import java.net.SocketException;

import okhttp3.OkHttpClient;

@NBSInstrumented
public class ButterApplication extends Application {
    public static final String TAG = "ButterApplication";
    /**
     * Stays null until onCreate runs; it is assigned before any process check, so it is set in
     * every process.
     */
    public static ButterApplication instance;

    public static final String APP_KEY = "YOUR_UMENG_APP_KEY";

    /**
     * Holds NO_PROCESS until onCreate stores the result of resolveProcessType.
     */
    public int processType = -1;

    public static final int NO_PROCESS = -1;
    public static final int PROCESS_MAIN = 0;
    public static final int PROCESS_EDIT = 1;

    /**
     * Becomes true only when initSdks has run to its end, so it stays false in NO_PROCESS
     * processes and whenever a setup step throws.
     */
    public boolean initialized;

    public static ButterApplication getInstance() {
        return instance;
    }

    /**
     * The OkHttp client carrying HeaderInterceptor is handed to Fresco, so image requests also
     * pass through that interceptor. Downsampling is switched on for decoded images.
     */
    private void initNetwork() {
        OkHttpClient.Builder builder = HttpClientFactory.newBuilder();
        builder.addInterceptor(new HeaderInterceptor());
        Fresco.initialize(this, OkHttpImagePipelineConfigFactory.newBuilder(this, builder.build())
                .setDownsampleEnabled(true)
                .build());
    }

    public int getProcessType() {
        return processType;
    }

    @Override
    public void attachBaseContext(Context base) {
        NBSAppInstrumentation.attachBaseContextBeginIns(base);
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate loads any class from the extra dex
        // files.
        MultiDex.install(this);
        NBSAppInstrumentation.attachBaseContextEndIns();
    }

    @Override
    public void onCreate() {
        NBSAppInstrumentation.applicationCreateBeginIns();
        super.onCreate();
        instance = this;
        String processName = AppUtils.getCurrentProcessName(this);
        PasteurLog.info(TAG, "process:" + processName);
        // From Android P, WebView needs a separate data directory in each process that uses it.
        // The suffix is the name without the package name and colon, so "com.bybutter.camera:web"
        // gives "web". The main process gives an empty string and keeps the default directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && processName != null) {
            String processShort = processName.replace("com.bybutter.camera", "").replace(":", "");
            if (!processShort.isEmpty())
                WebView.setDataDirectorySuffix(processShort);
        }
        processType = resolveProcessType(processName);
        if (processType != NO_PROCESS) {
            initSdks(processType);
        }

        // Runs in every process, including NO_PROCESS ones, whenever the debug switch is on.
        if (DebugSwitcher.INSTANCE.getDebug()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        NBSAppInstrumentation.applicationCreateEndIns();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        PasteurLog.info(TAG, "onTrimMemory:" + level);
        // Fresco is set up only inside initSdks, so processes where that never finished skip
        // clearing the cache.
        if (initialized) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }

    /**
     * A null or empty name counts as the main process, as does the exact package name. A name that
     * does not begin with the package name gives NO_PROCESS. Otherwise the rest of the name must
     * equal the edit_process string, or the result is again NO_PROCESS.
     */
    private int resolveProcessType(String processName) {
        if (TextUtils.isEmpty(processName) || processName.equals("com.bybutter.camera")) {
            return PROCESS_MAIN;
        }

        if (processName.indexOf("com.bybutter.camera") != 0) {
            return NO_PROCESS;
        }

        // 继续判断是否为编辑进程
        if (processName.replace("com.bybutter.camera", "").equals(getString(R.string.edit_process))) {
            return PROCESS_EDIT;
        }

        return NO_PROCESS;
    }

    private void initSdks(int processType) {
        int crashAppId = 1469;
        SdkInitializer.INSTANCE.init(false, this, crashAppId);

        // The SDK and shader loading run before everything else in this method, and AppInfo is set
        // up before analytics reads the channel.
        ShaderLoader.INSTANCE.load();

        AppInfo.INSTANCE.init(this);

        // Init analytics
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, APP_KEY, UserInfoProvider.getChannel()));

        // Init web progress helper
        if (processType != NO_PROCESS) {
            WebProgressHelper.init(this);
        }

        EventBusHelper.init(this);

        // Init realm
        RealmCache.init(this);
        RealmPersistence.init(this);
        // Activity callbacks are registered only in processes that reach initSdks.
        registerActivityCallbacks();

        AccountManager.CurrentRegion.init();
        AccountManager.CurrentRegion.preload();

        // Fresco starts here, before initialized is set, which is the order onTrimMemory depends
        // on.
        initNetwork();

        // Rx error handler
        setupRxErrorHandler();

        // EmojiInstaller needs an external ResHelper
        EmojiInstaller.install(new ResHelper.EmojiHandler() {
            @Override
            public int getEmojiResource(Context context, int i) {
                return ResourceResolver.resolve(context, i);
            }
        });

        // The edit process skips the privilege update and the config preloads.
        if (processType == PROCESS_MAIN) {
            PrivilegesManager.INSTANCE.update();
            // A fresh install fetches ahead the server's configs and lists that screens read from the cache.
            RealmCache.load(ClientConfig.class);
            RealmCache.load(SettingsConfig.class);
            RealmCache.load(SearchQuery.class);
            RealmCache.load(AppConfig.class);
            RealmCache.load(ReportReasonGroup.class);
        }

        // Set last, so the flag means the whole setup finished.
        initialized = true;
    }

    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            // The region flag is read on every callback, so turning logging on or off applies at
            // once without registering again.
            private boolean isLogEnabled() {
                return AccountManager.CurrentRegion.isLoggingEnabled();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (isLogEnabled()) {
                    // Only whether a saved-state bundle exists is logged, not what it holds.
                    PasteurLog.print("onActivityCreated: " + activity + ", hasBundle: "
                            + (savedInstanceState != null));
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (isLogEnabled()) {
                    PasteurLog.print("onActivityStarted: " + activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (isLogEnabled()) {
                    PasteurLog.print("onActivityResumed: " + activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (isLogEnabled()) {
                    PasteurLog.print("onActivityPaused: " + activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (isLogEnabled()) {
                    PasteurLog.print("onActivityStopped: " + activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                if (isLogEnabled()) {
                    PasteurLog.print("onActivitySaveInstanceState: " + activity);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (isLogEnabled()) {
                    PasteurLog.print("onActivityDestroyed: " + activity);
                }
            }
        });
    }

    private void setupRxErrorHandler() {
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                // Errors that Rx could not deliver are unwrapped so the checks below test the real
                // cause.
                if (e instanceof UndeliverableException) {
                    e = e.getCause();
                }

                // Network, service and interrupt errors are dropped without a log.
                // NullPointerException, IllegalArgumentException and IllegalStateException go to
                // the thread's uncaught handler. Anything else is only logged.
                if (e instanceof IOException || e instanceof SocketException || e instanceof ServiceException) {
                    // network exception
                } else if (e instanceof InterruptedException) {
                } else if (e instanceof NullPointerException || e instanceof IllegalArgumentException) {
                    // Passing the error to the uncaught handler treats it as a crash instead of
                    // letting it pass quietly.
                    Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                } else if (e instanceof IllegalStateException) {
                    Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                } else {
                    PasteurLog.error("Undeliverable exception received, not sure what to do", e.toString());
                }
            }
        });
    }
}
