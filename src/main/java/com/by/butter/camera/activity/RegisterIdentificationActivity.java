/*
 * Final step of mobile registration. onCreate reads the number, zone, password and context from
 * the launching intent, wires the code view's callback and starts it. The callback sends codes to
 * the stored number and replaces context with the latest value it receives. On submit, the
 * activity reads the code and nickname and checks the nickname. If the nickname passes, it posts
 * all six fields to the register endpoint on an IO thread, with the loading dialog cancelled when
 * the call ends. On a successful login it records login way 1 and then hands off to the base login
 * callback.
 */
package com.by.butter.camera.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.account.LoginInfo;
import com.by.butter.camera.widget.Avatar;
import com.by.butter.camera.widget.register.MobileIdentificationView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import app.base.activity.BaseActivity;
import app.net.callback.LoginResponseCallback;
import app.network.AuthApi;
import app.common.AppUtils;
import app.artwork.DialogFactory;
import app.common.ByteEncoder;
import app.common.toast.ToastUtils;
import app.common.login.LoginWayRecorder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class RegisterIdentificationActivity extends BaseActivity {

    @BindView(R.id.portrait_iv)
    public Avatar mAvatar;
    @BindView(R.id.mobile_identification)
    public MobileIdentificationView mMobileIdentificationView;
    @BindView(R.id.et_put_nickname)
    public EditText mScreenNameEditText;

    /**
     * These fields hold the request values; onCreate and the code view's callback fill most of
     * them, and onClickSubmit fills the code and screen name.
     */
    public String verificationCode;
    public String mobileNumber;
    public String mobileZone;
    public String password;
    public String screenName;
    public String context;

    public final static String TAG = "RegisterIdentificationActivity";

    public Dialog loadingDialog;

    public NBSTraceUnit traceUnit;

    private void initTitleBar() {
        // The dialog is kept in a field so the doFinally action can cancel it however the request
        // ends.
        loadingDialog = DialogFactory.createLoadingDialog(this, getString(R.string.loading), false);
        Map<String, String> data = new HashMap<>();
        data.put("code", verificationCode);
        data.put("context", context);
        data.put("mobile", mobileNumber);
        // Only the password goes through ByteEncoder; the other fields are sent as they are.
        data.put("password", ByteEncoder.INSTANCE.encode(password));
        data.put("screenName", screenName);
        data.put("zone", mobileZone);


        // doFinally runs on completion, error or disposal; because it comes after observeOn, the
        // cancel happens on the main thread.
        AuthApi.INSTANCE.register("mobile", data).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
            }
        }).subscribe(new LoginResponseCallback(this) {
            @Override
            public void handleLogin(LoginInfo data) {
                // The login way is recorded before the superclass processes the login data.
                LoginWayRecorder.INSTANCE.record(RegisterIdentificationActivity.this, 1);
                super.handleLogin(data);
            }
        });

    }



    @OnClick(R.id.btn_submit)
    public void onClickSubmit() {
        // Both values are read before the double-click check, so the fields update even when a
        // click is dropped.
        verificationCode = mMobileIdentificationView.getText();
        screenName = mScreenNameEditText.getText().toString().trim();
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        // The name is already trimmed, so "  ab  " is checked as "ab", and an all-space entry
        // counts as empty.
        if (!TextUtils.isEmpty(screenName)) {
            // Names of 24 characters or more are rejected, so 23 is the longest accepted length.
            if (screenName.length() <= 0 || screenName.length() >= 24) {
                ToastUtils.show(R.string.register_identification_code_activity_screen_name_error);
                mScreenNameEditText.requestFocus();
            } else if (AppUtils.isValidName(screenName)) {
                initTitleBar();
            } else {
                ToastUtils.show(R.string.nickname_specialchar_error);
            }
        } else {
            ToastUtils.show(R.string.register_identification_code_activity_enter_screen_name);
            mScreenNameEditText.requestFocus();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(RegisterIdentificationActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_identify);
        ButterKnife.bind(this);
        mAvatar.setAvatar("http://cdn.example/avatar.jpg", null);
        // The callback reads mobileZone and mobileNumber only when a code is requested, so it sees
        // the intent values read just below.
        mMobileIdentificationView.setCallback(new MobileIdentificationView.Callback() {
            @Override
            public void onRequestCode() {
                mMobileIdentificationView.sendCode(mobileZone, mobileNumber.trim());
            }

            // A newly received context replaces the one from the intent and is the value sent on
            // submit.
            @Override public void onContextReceived(String mobileContext) {
                context = mobileContext;
            }
        });
        Intent intent = getIntent();
        mobileNumber = intent.getStringExtra("mobile_number");
        mobileZone = intent.getStringExtra("mobile_zone");
        password = intent.getStringExtra("mobile_password");
        context = intent.getStringExtra("mobile_context");
        // Started only after the intent extras are stored, so an immediate code request uses them.
        mMobileIdentificationView.start();
        NBSTraceEngine.exitMethod();
    }

    @Override public void onDestroy() {
        // Releases the code view before the activity itself is torn down.
        mMobileIdentificationView.release();
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(RegisterIdentificationActivity.class.getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(RegisterIdentificationActivity.class.getName());
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(RegisterIdentificationActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(RegisterIdentificationActivity.class.getName());
        super.onResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(RegisterIdentificationActivity.class.getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(RegisterIdentificationActivity.class.getName());
        super.onStop();
    }
}
