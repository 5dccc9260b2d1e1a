/*
 * Collects an email and password for account binding and hands them back to the calling screen
 * instead of contacting the server. The confirm button runs submit, which checks that both fields
 * are filled. When they are, it finishes with RESULT_OK and the values as "email" and "password"
 * extras, the keys BindAccountActivity reads before posting the binding.
 */
package com.by.butter.camera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.by.butter.camera.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import app.base.activity.BaseActivity;
import app.common.toast.ToastUtils;

@NBSInstrumented
public class BindEmailActivity extends BaseActivity {

    /**
     * These three views are looked up in onCreate after setContentView.
     */
    public EditText emailEdit;
    public EditText passwordEdit;
    public View confirmButton;
    public NBSTraceUnit traceUnit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(BindEmailActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_email);
        emailEdit = (EditText) findViewById(R.id.email);
        passwordEdit = (EditText) findViewById(R.id.password);
        confirmButton = findViewById(R.id.confirm);
        // Tracing hooks bracket each tap around submit.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                submit();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSTraceEngine.exitMethod();
    }


    /**
     * Checks run in order and show only the first problem, so with both fields empty only the
     * email prompt appears. Leaving with back sets no RESULT_OK, so the caller binds nothing.
     */
    private void submit() {
        // The email is trimmed but the password is not, so spaces in a password are kept.
        String email = emailEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(email)) {
            ToastUtils.show(R.string.login_input_email);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.show(R.string.login_input_password);
        } else {
            Intent data = new Intent();
            // These key names must match the ones BindAccountActivity reads in its
            // onActivityResult.
            data.putExtra("email", email);
            data.putExtra("password", password);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * This override and the lifecycle overrides below only report to the tracing monitors around
     * the super call.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(BindEmailActivity.class.getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(BindEmailActivity.class.getName());
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BindEmailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BindEmailActivity.class.getName());
        super.onResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BindEmailActivity.class.getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BindEmailActivity.class.getName());
        super.onStop();
    }
}
