/*
 * Sends a password-reset request for an email address and shows the server's reply in a dialog.
 * The email field is filled from the stored "email" preference when the screen opens. The submit
 * button, bound through the ViewBinding, shows a loading dialog, sends the trimmed address and
 * cancels the dialog when the request ends. On success, the reply's title and message are shown
 * with a single acknowledge button.
 */
package com.by.butter.camera.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;

import app.artwork.DialogFactory;
import app.artwork.NameInputDialog;
import app.base.activity.BaseActivity;
import app.net.callback.ErrorBody;
import app.net.callback.SingleResultCallback;
import app.network.AccountApi;
import app.util2.PreferenceUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.by.butter.camera.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class EmailResetPasswordActivity extends BaseActivity {
    @BindView(R.id.et_put_email)
    public EditText mEmailEditText;
    public Dialog loadingDialog;

    @OnClick(R.id.btn_submit)
    public void onClickSubmit() {
        // Each click creates a new loading dialog and stores it here; doFinally cancels whatever
        // loadingDialog holds when this request ends, on the main thread.
        loadingDialog = DialogFactory.createLoadingDialog(this, getResources().getString(R.string.loading), false);
        // Nothing here checks the address, so an empty field is sent as an empty string.
        String email = mEmailEditText.getText().toString().trim();
        AccountApi.INSTANCE.resetPassword(email)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        loadingDialog.cancel();
                    }
                })
                .subscribe(new SingleResultCallback<ErrorBody>() {
                    // Only success is handled here. The reply arrives as an ErrorBody, and its
                    // user title and message fill the dialog.
                    @Override
                    public void onSuccess(ErrorBody data) {
                        NameInputDialog dialog = new NameInputDialog.Builder(EmailResetPasswordActivity.this)
                                .setTitle(data.getUserTitle())
                                .setMessage(data.getUserMessage())
                                .setFirstButtonText(getString(R.string.have_read)).build();
                        if (dialog != null) {
                            dialog.show();
                        }
                    }
                });
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(EmailResetPasswordActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_reset_password);
        ButterKnife.bind(this);
        // Prefills from the preference saved under "email"; the user can still edit it before
        // submitting.
        mEmailEditText.setText(PreferenceUtil.getString(this, "email"));
        NBSTraceEngine.exitMethod();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(EmailResetPasswordActivity.class.getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(EmailResetPasswordActivity.class.getName());
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(EmailResetPasswordActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(EmailResetPasswordActivity.class.getName());
        super.onResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(EmailResetPasswordActivity.class.getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(EmailResetPasswordActivity.class.getName());
        super.onStop();
    }
}
