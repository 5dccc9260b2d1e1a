/*
 * Shows push-notification switches and keeps them in step with the server's push settings. Each
 * time the screen resumes, it fetches the user's configs on an IO thread. It copies any PushConfig
 * entries whose keys match a localized title into local boolean preferences, then refreshes the
 * switch rows. When the user leaves through the system back key or the title-bar back button, it
 * reads every title's stored boolean back into a new PushConfig and patches it to the server under
 * "push". preferenceTitles must be filled in onCreate first, because both paths match keys against
 * it.
 */
package com.by.butter.camera.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.config.Config;
import com.by.butter.camera.entity.config.user.PushConfig;
import com.by.butter.camera.widget.preference.SwitchPreference;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import app.base.activity.BaseActivity;
import app.net.callback.ErrorObserver;
import app.net.callback.SingleResultCallback;
import app.network.UserApi;
import app.util2.PreferenceUtil;
import app.common.toast.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

@NBSInstrumented
public class PushSettingActivity extends BaseActivity {

    @BindView(R.id.container)
    public ViewGroup mContainer;

    public final static String TAG = "PushSettingActivity";

    /**
     * String resource ids whose localized texts serve both as local preference keys and as
     * PushConfig keys; onCreate turns them into strings in this order.
     */
    public final static int[] preferenceTitleIds = new int[]{
            R.string.preference_push_settings_like,
            R.string.preference_push_settings_store,
            R.string.preference_push_settings_ding,
            R.string.preference_push_settings_comment,
            R.string.preference_push_settings_follow
    };

    public NBSTraceUnit traceUnit;

    /**
     * Filled once in onCreate with the five resolved titles; applyConfig uses it as a filter and
     * savePushSettings uses it as the full key list to upload.
     */
    public List<String> preferenceTitles = new LinkedList<>();

    private void initTitleBar() {
        // Results arrive on the main thread, so applyConfig can touch views directly; if several
        // PushConfigs come back, each is applied in turn and later values overwrite earlier ones.
        UserApi.INSTANCE.getConfigs().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleResultCallback<List<Config>>() {
            @Override
            public void onSuccess(List<Config> configs) {
                // A null list ends the fetch without changing anything stored or shown.
                if (configs == null) {
                    return;
                }
                for (Config config : configs) {
                    if (config == null) {
                        continue;
                    }

                    if (config instanceof PushConfig) {
                        applyConfig((PushConfig) config);
                    }
                }
            }
        });
    }

    private void savePushSettings() {
        PushConfig pushConfig = new PushConfig();
        for (int i = 0; i < preferenceTitles.size(); i++) {
            // A title that was never stored counts as enabled, so on a fresh install all five keys
            // are sent as true.
            boolean checked = PreferenceUtil.getBooleanOrDefault(getApplicationContext(), preferenceTitles.get(i), true);
            pushConfig.put(preferenceTitles.get(i), checked);
        }
        // The patch runs asynchronously while the activity finishes, so only failures are reported
        // back, as a toast.
        saveSetting("push", pushConfig);
    }

    /**
     * The title-bar back view is bound to this same method, so both exits save and finish instead
     * of calling the superclass back handling.
     */
    @OnClick(R.id.title_bar_back)
    @Override public void onBackPressed() {
        savePushSettings();
        finish();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(PushSettingActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        ButterKnife.bind(this);
        /** 将推送通知的各个选项加入集合 **/
        for (int mPreferenceTitleId : preferenceTitleIds) {
            preferenceTitles.add(getString(mPreferenceTitleId));
        }
        NBSTraceEngine.exitMethod();
    }


    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PushSettingActivity.class.getName());
        super.onResume();
        initTitleBar();
    }

    /**
     * Server keys not in preferenceTitles are ignored; matching ones overwrite the local value
     * stored under the same title.
     */
    private void applyConfig(PushConfig config) {
        Set<String> keySet = config.keySet();
        Boolean b;
        for (String s : keySet) {
            b = config.get(s);
            if (preferenceTitles.contains(s)) {
                PreferenceUtil.putBoolean(this, s, b);
            }
        }

        // Only direct children of the container are checked, and each SwitchPreference is
        // refreshed after the store has been written.
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View child = mContainer.getChildAt(i);
            if (child instanceof SwitchPreference) {
                ((SwitchPreference) child).refresh();
            }
        }
    }


    /**
     * There is no success handler; the observer's base error handling runs first, then a failure
     * toast.
     */
    private void saveSetting(final String key, final Config config) {
        UserApi.INSTANCE.patchConfig(key, config).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver() {
            @Override
            public void onError(@NonNull Throwable t) {
                super.onError(t);
                ToastUtils.show(R.string.push_setting_activity_failed_to_set);
            }
        });
    }



    /**
     * These lifecycle overrides report each event to the tracing agent before passing it on to the
     * superclass.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(PushSettingActivity.class.getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(PushSettingActivity.class.getName());
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PushSettingActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PushSettingActivity.class.getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PushSettingActivity.class.getName());
        super.onStop();
    }
}
