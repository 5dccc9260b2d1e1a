/*
 * Wraps the library conversation screen MQConversationActivity so it joins the app's own activity
 * setup. onCreate marks the result as RESULT_OK up front, registers the activity with
 * IntentLauncher, and starts an ActivityHelper attached to no container view. onDestroy sets
 * RESULT_OK again after the superclass teardown. The other overrides report lifecycle callbacks to
 * the NBS tracing hooks.
 */
package com.by.butter.camera.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import app.common.activity.ActivityHelper;
import app.view.IntentLauncher;

@NBSInstrumented
public class CustomConversationActivity extends MQConversationActivity {
    public NBSTraceUnit _nbs_trace;

    @Override public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(CustomConversationActivity.class.getName());
        super.onCreate(savedInstanceState);
        // Because the result is set right after creation, a finish that sets no other result still
        // hands RESULT_OK to the caller, even when the user leaves with the back button.
        setResult(Activity.RESULT_OK);
        IntentLauncher.register(this);
        final ActivityHelper mActivityHelper = new ActivityHelper(this);
        // The cast gives the null argument the static type ViewGroup, which decides which attach
        // overload is called. The helper is then started with no container view.
        mActivityHelper.attach((ViewGroup) null);
        mActivityHelper.start();
        NBSTraceEngine.exitMethod();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        setResult(Activity.RESULT_OK);
    }
    @Override public void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(CustomConversationActivity.class.getName());
        super.onPostCreate(savedInstanceState);
    }
    @Override public void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(CustomConversationActivity.class.getName());
        super.onPostResume();
    }
    @Override public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CustomConversationActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }@Override public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CustomConversationActivity.class.getName());
        super.onResume();
    }@Override public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CustomConversationActivity.class.getName());
        super.onStart();
    }@Override public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CustomConversationActivity.class.getName());
        super.onStop();
    }
}
