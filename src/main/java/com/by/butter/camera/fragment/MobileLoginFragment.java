/*
 * Mobile-number and password login screen. On view creation it binds the views and fills the
 * mobile field and country code from preferences. Pressing login validates both fields, saves the
 * mobile number and country code back to preferences, then passes the credentials to the
 * LoginListener set by the host. The country picker and reset-password screens are started for a
 * result, and onActivityResult applies the picked country or reloads the saved values.
 */
package com.by.butter.camera.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.by.butter.camera.R;
import com.by.butter.camera.activity.CountryPageActivity;
import com.by.butter.camera.activity.MobileResetPasswordActivity;
import com.by.butter.camera.entity.account.CountryCodeItem;

import app.base.BaseFragment;
import app.auth.LoginListener;
import app.util2.PreferenceUtil;
import app.common.toast.ToastUtils;

public class MobileLoginFragment extends BaseFragment{
    public static final int REQUEST_CODE_COUNTRY=1;
    public static final int REQUEST_CODE_FORGET_PASSWORD=2;
    @BindView(R.id.et_login_mobile)
    public EditText mMobileEditText;
    @BindView(R.id.et_login_password)
    public EditText mPasswordEditText;
    @BindView(R.id.tv_login_country_num)
    public TextView mCountryCodeTextView;
    /**
     * Holds the numeric dialing code sent to the listener, such as "86", while the text view shows
     * a separate display string such as "CN +86". Both are stored under separate preference keys.
     */
    public String countryCode;
    public LoginListener loginListener;
    private Unbinder mUnbinder;

    @Override
    public String getPageName() {
        return "LoginPage";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.mobile_login,container,false);
        // Binding must happen before restoreSavedInfo, which writes into the bound views.
        mUnbinder = ButterKnife.bind(this,view);
        restoreSavedInfo();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            // Unbinding nulls the view fields, so methods that touch views must not run after this
            // point.
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    private void restoreSavedInfo() {
        // The defaults apply when nothing has been stored yet. The mobile field is read without a
        // default.
        String displayCode = PreferenceUtil.getStringOrDefault(requireContext(), "country_display_code", "CN +86");
        mMobileEditText.setText(PreferenceUtil.getString(requireContext(), "mobile"));
        mCountryCodeTextView.setText(displayCode);
        countryCode = PreferenceUtil.getStringOrDefault(requireContext(), "country_code", "86");
    }

    @OnClick(R.id.btn_login_ok)
    public void onClickLogin(){
        if (!isLoggable()) return;
        // Without a listener, nothing is saved and no login is attempted, with no message shown.
        if (loginListener != null) {
            String mobile = mMobileEditText.getText().toString().trim();
            String password = mPasswordEditText.getText().toString().trim();
            // Values are persisted before the listener runs, so they are kept whatever the login
            // outcome.
            PreferenceUtil.putString(requireContext(), "mobile", mobile);
            PreferenceUtil.putString(requireContext(), "country_code", countryCode);
            PreferenceUtil.putString(requireContext(), "country_display_code", mCountryCodeTextView.getText().toString());
            loginListener.onMobileLogin(mobile,countryCode,password);
        }
    }

    // Shows a hint and focuses the first empty input field
    private boolean isLoggable() {
        // The password is checked first, so when both fields are empty the password hint is shown
        // and the password field gets focus.
        if (TextUtils.isEmpty(mPasswordEditText.getText().toString().trim())){
            ToastUtils.show(R.string.login_input_password);
            mPasswordEditText.requestFocus();
            return false;
        }else if (TextUtils.isEmpty(mMobileEditText.getText().toString().trim())) {
            ToastUtils.show(R.string.login_input_mobile);
            mMobileEditText.requestFocus();
            return false;
        }
        return true;
    }

    @OnClick(R.id.tv_login_country_num)
    public void onClickCountryCode(){
        Intent intent=new Intent(getContext(),CountryPageActivity.class);
        startActivityForResult(intent,REQUEST_CODE_COUNTRY);
    }

    @OnClick(R.id.forget_pwd)
    public void onClickForgetPassword(){
        Intent intent=new Intent(getContext(),MobileResetPasswordActivity.class);
        startActivityForResult(intent,REQUEST_CODE_FORGET_PASSWORD);
    }

    public void setLoginListener(LoginListener listener){
        this.loginListener=listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK){
            return;
        }
        switch (requestCode){
            case REQUEST_CODE_COUNTRY:
                // A cancelled picker is already filtered out by the result-code check. A null
                // intent here also leaves the current code unchanged.
                if (data==null){
                    return;
                }
                CountryCodeItem item=(CountryCodeItem) data.getSerializableExtra("country_code_item");
                countryCode = String.valueOf(item.getCode());
                mCountryCodeTextView.setText(item.getDisplayCode());
                break;
            case REQUEST_CODE_FORGET_PASSWORD:
                // Reloads the mobile number and country from preferences, replacing any unsaved
                // edit in the mobile field; the password is left as it is.
                restoreSavedInfo();
                break;
        }

    }
}
