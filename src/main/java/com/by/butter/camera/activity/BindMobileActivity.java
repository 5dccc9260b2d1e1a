/*
 * Starts binding a phone number: the user picks a country code and enters a number and password,
 * and submitting asks the server about that number and zone. A 404 ServiceException forwards the
 * number, password and zone to MobileBindingIdentificationActivity and closes this screen. A
 * success body or any other error only shows a message. bindDisposable tracks the lookup in
 * flight, so repeat submits are dropped until it ends, and onDestroy disposes it.
 */
package com.by.butter.camera.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.account.CountryCodeItem;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import app.net.callback.ErrorBody;
import app.net.callback.SingleResultCallback;
import app.network.BindingApi;
import app.net.callback.error.ServiceException;
import app.base.activity.BaseActivity;
import app.common.AppUtils;
import app.util2.PreferenceUtil;
import app.common.toast.ToastUtils;

@NBSInstrumented
public class BindMobileActivity extends BaseActivity {

    public static final String TAG = "BindMobileActivity";

    /**
     * Request code for CountryPageActivity, whose reply carries the chosen country.
     */
    public static final int REQUEST_COUNTRY_CODE = 1;

    @BindView(R.id.country_num)
    public TextView mCountryNumberTextView;
    @BindView(R.id.mobile_number)
    public EditText mPhoneNumEditText;
    @BindView(R.id.password)
    public EditText mPhonePasswordEditText;

    /**
     * Not yet disposed while a lookup is in flight; onClickSubmit drops taps then. subscribeWith
     * returns the callback itself, so the dispose() calls in its handlers mark this disposed and
     * allow the next submit.
     */
    public io.reactivex.disposables.Disposable bindDisposable;
    /**
     * Kept in fields so proceedToIdentification can forward them after the asynchronous reply.
     */
    public String mobilePassword;
    public String mobileNumber;
    /**
     * Digits only, without a plus sign; the default matches the "CN +86" label set in onCreate.
     */
    public String zoneCode = "86";
    public NBSTraceUnit traceUnit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(BindMobileActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_bind);
        ButterKnife.bind(this);
        // 默认中国+86
        mCountryNumberTextView.setText("CN +86");
        mCountryNumberTextView.requestFocus();
        // The number field is prefilled from the saved "mobile" preference and takes focus last,
        // so focus ends up there rather than on the country label.
        mPhoneNumEditText.setText(PreferenceUtil.getString(this, "mobile"));
        mPhoneNumEditText.requestFocus();
        NBSTraceEngine.exitMethod();
    }

    @OnClick(R.id.country_num)
    public void onClickCountry() {
        startActivityForResult(new Intent(this, CountryPageActivity.class), REQUEST_COUNTRY_CODE);
    }

    @OnClick(R.id.submit)
    public void onClickSubmit() {
        // The password is trimmed and validated first; an invalid one stops before the in-flight
        // check.
        mobilePassword = mPhonePasswordEditText.getText().toString().trim();
        if (!AppUtils.isValidPassword(mobilePassword)) {
            ToastUtils.show(R.string.password_format_error);
            return;
        }
        if (bindDisposable != null && !bindDisposable.isDisposed()) {
            return;
        }
        // Strips all whitespace, so "123 4567" becomes "1234567"; the number itself is not
        // validated here.
        mobileNumber = mPhoneNumEditText.getText().toString().trim().replaceAll("\\s*", "");
        requestMobileBind(mobileNumber, zoneCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_COUNTRY_CODE:
                // Any reply that carries data updates the zone, whatever the resultCode; a return
                // without data keeps the current zone. The zone gets the numeric code, while the
                // label gets the display form.
                if (data != null) {
                    CountryCodeItem item = (CountryCodeItem) data.getSerializableExtra("country_code_item");
                    zoneCode = String.valueOf(item.getCode());
                    mCountryNumberTextView.setText(item.getDisplayCode());
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Disposing stops a pending lookup from calling back into a destroyed screen.
        if (bindDisposable != null) {
            bindDisposable.dispose();
        }
        super.onDestroy();
    }

    private void requestMobileBind(String mobileNumber, String zoneCode) {
        bindDisposable = BindingApi.INSTANCE.getAccountByPhone(zoneCode, mobileNumber)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeWith(new SingleResultCallback<ErrorBody>() {
                @Override
                public void onSuccess(ErrorBody errorBody) {
                    // A success body still only carries a message to show, and the screen stays
                    // open for another submission.
                    dispose();
                    // A success body only carries a message to show.
                    ToastUtils.show(errorBody.getMessage());
                }

                @Override
                @SuppressLint("MissingSuperCall")
                public void onError(Throwable e) {
                    // Resets the in-flight state before choosing a message.
                    dispose();
                    // 404 时跳转到身份验证页面
                    boolean handled = false;
                    if (e instanceof ServiceException) {
                        ServiceException serviceException = (ServiceException) e;
                        // 404 moves on to identification; other service errors show their user
                        // message if one is present.
                        if (serviceException.getErrorCode() == 404) {
                            proceedToIdentification();
                            handled = true;
                        } else if (!TextUtils.isEmpty(serviceException.getUserMessage())) {
                            ToastUtils.show(serviceException.getUserMessage());
                            handled = true;
                        }
                    }

                    // Errors not handled above, including service errors with no user message, get
                    // a toast chosen by current connectivity.
                    if (!handled) {
                        if (!AppUtils.isNetworkAvailable(BindMobileActivity.this)) {
                            ToastUtils.show(R.string.network_not_connected);
                        } else {
                            ToastUtils.show(R.string.network_not_force);
                        }
                    }
                }
            });
    }

    private void proceedToIdentification() {
        Intent intent = new Intent(this, MobileBindingIdentificationActivity.class);
        intent.putExtra("mobile_number", mobileNumber);
        intent.putExtra("mobile_password", mobilePassword);
        intent.putExtra("mobile_zone", zoneCode);
        startActivity(intent);
        // Finishing removes this form from the back stack, so back from the identification screen
        // does not return here.
        finish();
    }

    /**
     * This override and the lifecycle overrides below only report to the tracing monitors around
     * the super call.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(BindMobileActivity.class.getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(BindMobileActivity.class.getName());
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BindMobileActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BindMobileActivity.class.getName());
        super.onResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BindMobileActivity.class.getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BindMobileActivity.class.getName());
        super.onStop();
    }
}
