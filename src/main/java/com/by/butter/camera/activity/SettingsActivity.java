/*
 * Hosts SettingsFragment inside settings_fragment_root. The fragment is added only on a fresh
 * create, because after recreation the fragment manager restores it and adding it again would
 * stack a duplicate. The commit allows state loss, so it does not throw if state was already
 * saved. The other lifecycle overrides only report events to the tracing agent before calling the
 * superclass.
 */
package com.by.butter.camera.activity;

import android.os.Bundle;

import com.by.butter.camera.R;
import com.by.butter.camera.fragment.SettingsFragment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import app.base.activity.BaseActivity;

@NBSInstrumented
public class SettingsActivity extends BaseActivity {

    public NBSTraceUnit traceUnit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SettingsActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // A non-null bundle means the fragment already exists and will be restored, so it is not
        // added again.
        if (savedInstanceState == null) {
            /** 将 SettingsFragment 放入设置页面 **/
            getSupportFragmentManager().beginTransaction().add(R.id.settings_fragment_root, new SettingsFragment()).commitAllowingStateLoss();
        }
        // Ends the trace opened at the start of onCreate.
        NBSTraceEngine.exitMethod();
    }

    /**
     * These overrides each notify the tracing agent first and then run the superclass behaviour.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(SettingsActivity.class.getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(SettingsActivity.class.getName());
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SettingsActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SettingsActivity.class.getName());
        super.onResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SettingsActivity.class.getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SettingsActivity.class.getName());
        super.onStop();
    }
}
