/*
 * Works in two steps. onClickGetCode asks the server to send a "reset" code to the typed number.
 * onClickSubmit then sends the zone, number, code and encoded password. Both requests run on the
 * io scheduler and report back on the main thread. The zone is read from preferences once in
 * onCreate and is not changed anywhere else on this screen, so both requests use that same value.
 */
package com.by.butter.camera.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.artwork.DialogFactory;
import app.base.activity.BaseActivity;
import app.common.ByteEncoder;
import app.common.toast.ToastUtils;
import app.net.callback.ErrorObserver;
import app.net.callback.SingleResultCallback;
import app.network.AccountApi;
import app.util2.PreferenceUtil;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.account.VerificationCodeContext;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Resets the password of a mobile account: a verification code is sent to the number, and the new
 * password is accepted with that code. On success the number is kept as the login form's, and the
 * screen ends with RESULT_OK so the form reloads it.
 */
public class MobileResetPasswordActivity extends BaseActivity {
    public TextView mCountryCodeTextView;
    public EditText mMobileEditText;
    public EditText mCodeEditText;
    public EditText mPasswordEditText;
    /**
     * The bare zone, such as "86", that is sent to the server, while the text view shows a label
     * such as "CN +86". They are read and saved under separate keys and must stay in step.
     */
    public String countryCode;
    /**
     * Holds the dialog of the latest submit; doFinally cancels whichever dialog this field refers
     * to when that request ends.
     */
    public Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_reset_password);
        mCountryCodeTextView = findViewById(R.id.tv_login_country_num);
        mMobileEditText = findViewById(R.id.et_put_mobile);
        mCodeEditText = findViewById(R.id.et_put_code);
        mPasswordEditText = findViewById(R.id.et_put_password);
        // The same keys MobileLoginFragment saves and restores.
        mCountryCodeTextView.setText(PreferenceUtil.getStringOrDefault(this, "country_display_code", "CN +86"));
        // The two defaults pair up: with nothing saved, the zone is 86 and the label reads CN +86.
        countryCode = PreferenceUtil.getStringOrDefault(this, "country_code", "86");
        mMobileEditText.setText(PreferenceUtil.getString(this, "mobile"));
        findViewById(R.id.btn_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickGetCode();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSubmit();
            }
        });
    }

    public void onClickGetCode() {
        // Trimmed, so a number made only of spaces counts as empty and is refused before any
        // request is made.
        String mobile = mMobileEditText.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(R.string.login_input_mobile);
            mMobileEditText.requestFocus();
            return;
        }
        // Only success is handled here, with a toast; the returned VerificationCodeContext is not
        // read.
        AccountApi.INSTANCE.sendVerificationCode("reset", countryCode, mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleResultCallback<VerificationCodeContext>() {
                    @Override
                    public void onSuccess(VerificationCodeContext context) {
                        ToastUtils.show(R.string.verification_code_sent);
                    }
                });
    }

    public void onClickSubmit() {
        final String mobile = mMobileEditText.getText().toString().trim();
        String code = mCodeEditText.getText().toString().trim();
        String password = mPasswordEditText.getText().toString().trim();
        // All three fields are required. The password is trimmed too, so any leading or trailing
        // spaces are not part of the new password.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
            ToastUtils.show(R.string.reset_password_input_all);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("zone", countryCode);
        params.put("mobile", mobile);
        params.put("code", code);
        // Only the password goes through ByteEncoder; zone, mobile and code are sent as typed.
        params.put("password", ByteEncoder.INSTANCE.encode(password));
        // The dialog is created before the request starts, so doFinally always has a dialog to
        // cancel.
        loadingDialog = DialogFactory.createLoadingDialog(this, getString(R.string.loading), false);
        AccountApi.INSTANCE.resetPasswordByMobile(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        loadingDialog.cancel();
                    }
                })
                .subscribe(new ErrorObserver() {
                    @Override
                    public void onComplete() {
                        // Writing the number and both country values lets the login form reload
                        // them after RESULT_OK. mobile is final so that this callback can read it.
                        PreferenceUtil.putString(MobileResetPasswordActivity.this, "mobile", mobile);
                        PreferenceUtil.putString(MobileResetPasswordActivity.this, "country_code", countryCode);
                        PreferenceUtil.putString(MobileResetPasswordActivity.this, "country_display_code",
                                mCountryCodeTextView.getText().toString());
                        ToastUtils.show(R.string.reset_password_success);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
