/*
 * Binds an EmailLoginFragment to its layout. The two text fields are looked up and stored in the
 * fragment. The login and forgot-password views get click listeners that call onClickLogin and
 * onClickForgetPassword. unbind clears the text fields and both listeners, and it throws if called
 * again.
 */
package com.by.butter.camera.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.butter.camera.R;

public class EmailLoginFragment_ViewBinding implements Unbinder {
    public EmailLoginFragment target;

    /**
     * These references exist only so that unbind can remove the listeners, because the fragment
     * has no fields for these two views.
     */
    public View loginButtonView;
    public View forgetPasswordView;

    @UiThread
    public EmailLoginFragment_ViewBinding(final EmailLoginFragment target, View source) {
        this.target = target;

        View view;
        target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.et_login_email, "field 'mEmailEditText'", EditText.class);
        target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'mPasswordEditText'", EditText.class);
        // The login view is required even though it is not stored on the fragment, so a layout
        // without it fails to bind.
        view = Utils.findRequiredView(source, R.id.btn_login_ok, "method 'onClickLogin'");
        loginButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.forget_pwd, "method 'onClickForgetPassword'");
        forgetPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickForgetPassword();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EmailLoginFragment target = this.target;
        // A null target marks a binding that was already unbound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEmailEditText = null;
        target.mPasswordEditText = null;

        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
        forgetPasswordView.setOnClickListener(null);
        forgetPasswordView = null;
    }
}
