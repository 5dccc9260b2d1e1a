/*
 * Hosts a ProfileSettingFragment in the content container and wires the activity's finish button
 * to that fragment's submitChanges. On first creation it adds a new fragment. After recreation it
 * looks up the fragment the manager restored, so no second copy is added. The final local set in
 * both branches is what the click listener captures.
 */
package com.by.butter.camera.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.activity.BaseActivity;

import com.by.butter.camera.R;
import com.by.butter.camera.fragment.ProfileSettingFragment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * container activity for {@link ProfileSettingFragment}
 */
@NBSInstrumented
public class ProfileSettingActivity extends BaseActivity {

    public NBSTraceUnit traceUnit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ProfileSettingActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_setting);

        final ProfileSettingFragment fragment;
        // A null bundle means a fresh start. With saved state, the fragment manager re-adds the
        // previous fragment itself, and adding another here would stack a second one.
        if (savedInstanceState == null) {

            fragment = new ProfileSettingFragment();

            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();

            transaction.add(R.id.content, fragment);
            transaction.commit();
            // Runs the commit at once rather than on a later main-loop pass, so the fragment is
            // added before onCreate returns.
            manager.executePendingTransactions();
        } else {
            // The restored fragment is found by the container id it was added to.
            fragment = (ProfileSettingFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        }

        // The finish button submits changes on the fragment instance, either created just above
        // or restored by the fragment manager. This listener is set on every creation.
        findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                fragment.submitChanges();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSTraceEngine.exitMethod();
    }

    /**
     * Lifecycle overrides report to the tracing instrumentation first, then call the superclass.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(ProfileSettingActivity.class.getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(ProfileSettingActivity.class.getName());
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ProfileSettingActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ProfileSettingActivity.class.getName());
        super.onResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ProfileSettingActivity.class.getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ProfileSettingActivity.class.getName());
        super.onStop();
    }
}
