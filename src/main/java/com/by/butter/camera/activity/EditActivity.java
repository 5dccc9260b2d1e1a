/*
 * Hosts EditFragment full screen. onCreate first checks CurrentRegion; if no region is available,
 * it closes itself and opens PreviewActivity instead. Otherwise it keeps the screen on, clears the
 * privileges held by PrivilegesManager, adds the fragment on first creation and then initialises
 * CurrentRegion. Back presses go to the fragment first.
 */
package com.by.butter.camera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.by.butter.camera.R;
import com.by.butter.camera.fragment.EditFragment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import app.base.BaseFragment;
import app.base.activity.BaseActivity;
import com.by.butter.camera.display.window.WindowHelper;
import app.privilege.PrivilegesManager;
import app.model.AccountManager.CurrentRegion;

@NBSInstrumented
public class EditActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    public static final String TAG = EditActivity.class.getSimpleName();

    public BaseFragment mFragment;

    @Override public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(EditActivity.class.getName());
        super.onCreate(savedInstanceState);
        // Window setup runs before the region check, so it also applies on the path that finishes
        // immediately.
        WindowHelper.setup(this);

        if (!CurrentRegion.isAvailable()) {
            finish();
            startActivity(new Intent(this, PreviewActivity.class));
            // The early return still closes the trace started above, keeping start and exit
            // paired.
            NBSTraceEngine.exitMethod();
            return;
        }

        setContentView(R.layout.activity_edit);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PrivilegesManager.INSTANCE.clearPrivileges();

        // The fragment is added only on first creation, since a recreated activity gets its
        // fragments restored. mFragment stays null after recreation.
        if (savedInstanceState == null) {
            mFragment = new EditFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_content, mFragment);
            // commitAllowingStateLoss does not throw if state was already saved.
            // executePendingTransactions then runs the add at once, so the fragment is attached
            // before CurrentRegion.init and before onCreate returns.
            transaction.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
        CurrentRegion.init();
        NBSTraceEngine.exitMethod();
    }

    @Override
    public void onBackPressed() {
        // The fragment can consume the press by returning true. Otherwise, or when mFragment is
        // null after recreation, the default back handling runs.
        if (mFragment == null || !mFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Overrides the BaseActivity hook to report this screen as full screen.
     */
    @Override public boolean isFullScreen() {
        return true;
    }
    @Override public void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(EditActivity.class.getName());
        super.onPostCreate(savedInstanceState);
    }
    @Override public void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(EditActivity.class.getName());
        super.onPostResume();
    }
    @Override public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(EditActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }@Override public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(EditActivity.class.getName());
        super.onResume();
    }@Override public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(EditActivity.class.getName());
        super.onStart();
    }@Override public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(EditActivity.class.getName());
        super.onStop();
    }
}
