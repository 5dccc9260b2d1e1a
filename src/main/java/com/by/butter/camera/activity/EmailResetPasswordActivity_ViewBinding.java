/*
 * Binds EmailResetPasswordActivity's email field and routes submit-button clicks to onClickSubmit.
 * The button is kept in submitView so unbind can remove its listener. Unbinding a second time
 * throws.
 */
package com.by.butter.camera.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.by.butter.camera.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EmailResetPasswordActivity_ViewBinding implements Unbinder {
  public EmailResetPasswordActivity target;

  public View submitView;

  @UiThread
  public EmailResetPasswordActivity_ViewBinding(EmailResetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmailResetPasswordActivity_ViewBinding(final EmailResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.et_put_email, "field 'mEmailEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClickSubmit'");
    submitView = view;
    // The debouncing listener ignores a second click that arrives before it re-enables, so a quick
    // double tap does not call onClickSubmit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailResetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailEditText = null;

    // Removing the listener drops the reference to the activity that the anonymous listener holds
    // through the button.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
