/*
 * Shows the email login form and hands validated input to a LoginListener. onCreateView inflates
 * the layout, binds the two text fields and prefills the email from preferences. onClickLogin
 * checks both fields, saves the email under the same preference key and calls the listener.
 * onDestroyView releases the bindings. The listener must be set through setLoginListener,
 * otherwise a login tap does nothing after validation.
 */
package com.by.butter.camera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.by.butter.camera.R;
import com.by.butter.camera.activity.EmailResetPasswordActivity;

import app.base.BaseFragment;
import app.auth.LoginListener;
import app.util2.PreferenceUtil;
import app.common.toast.ToastUtils;

public class EmailLoginFragment extends BaseFragment {
    public static final String TAG = "EmailLoginFragment";

    @BindView(R.id.et_login_email)
    public EditText mEmailEditText;
    @BindView(R.id.et_login_password)
    public EditText mPasswordEditText;

    public LoginListener mLoginListener;

    /**
     * Returned by bind in onCreateView and released in onDestroyView; it is null when no view has
     * been created.
     */
    private Unbinder mUnbinder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.email_login, container, false);


        mUnbinder = ButterKnife.bind(this, view);

        // prefill the email address used for the last login
        String lastEmail = PreferenceUtil.getString(getContext(), "email");
        mEmailEditText.setText(lastEmail);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check keeps a repeated destroy, or a destroy with no created view, from
        // unbinding twice, which would throw.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @OnClick(R.id.forget_pwd)
    public void onClickForgetPassword() {
        Intent intent = new Intent(getContext(), EmailResetPasswordActivity.class);
        startActivity(intent);

    }

    @OnClick(R.id.btn_login_ok)
    public void onClickLogin() {
        // On failure, validation shows a toast and focuses the first empty field, so nothing is
        // saved or sent for incomplete input.
        if (!isLoggable()) {
            return;
        }
        String email = mEmailEditText.getText().toString().trim();
        String password = mPasswordEditText.getText().toString().trim();

        if (mLoginListener != null) {
            // The email is stored only when a listener exists, and it is stored before the login
            // result is known.
            PreferenceUtil.putString(requireContext(), "email", email);
            mLoginListener.onEmailLogin(email, password);
        }
    }

    private boolean isLoggable() {
        // Both checks trim first, so a field holding only spaces counts as empty; the email is
        // checked before the password.
        String email = mEmailEditText.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            ToastUtils.show(R.string.login_input_email);
            mEmailEditText.requestFocus();
            return false;
        }

        String password = mPasswordEditText.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(R.string.login_input_password);
            mPasswordEditText.requestFocus();
            return false;
        }
        return true;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.mLoginListener = loginListener;
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
