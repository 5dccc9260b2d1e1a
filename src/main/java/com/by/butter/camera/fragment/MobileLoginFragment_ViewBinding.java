/*
 * Binds MobileLoginFragment's annotated fields and click handlers to its layout. The two edit
 * texts are looked up by id. The country code view serves both as a field and as a click target.
 * The login and forget-password buttons only get listeners. unbind nulls the fragment's fields,
 * detaches each listener and may be called only once.
 */
package com.by.butter.camera.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.butter.camera.R;

public class MobileLoginFragment_ViewBinding implements Unbinder {
  public MobileLoginFragment target;

  public View countryCodeView;

  public View loginButtonView;

  public View forgetPasswordView;

  @UiThread
  public MobileLoginFragment_ViewBinding(final MobileLoginFragment target, View source) {
    this.target = target;

    View view;
    target.mMobileEditText = Utils.findRequiredViewAsType(source, R.id.et_login_mobile, "field 'mMobileEditText'", EditText.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'mPasswordEditText'", EditText.class);
    // One lookup serves both the field and the click binding, so the description names both in the
    // missing-view error.
    view = Utils.findRequiredView(source, R.id.tv_login_country_num, "field 'mCountryCodeTextView' and method 'onClickCountryCode'");
    // castView fails if the found view is not a TextView.
    target.mCountryCodeTextView = Utils.castView(view, R.id.tv_login_country_num, "field 'mCountryCodeTextView'", TextView.class);
    countryCodeView = view;
    // A debouncing listener ignores a click that arrives while a previous click is still being
    // handled, so a double tap does not start the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCountryCode();
      }
    });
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
    MobileLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMobileEditText = null;
    target.mPasswordEditText = null;
    target.mCountryCodeTextView = null;

    countryCodeView.setOnClickListener(null);
    countryCodeView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
  }
}
