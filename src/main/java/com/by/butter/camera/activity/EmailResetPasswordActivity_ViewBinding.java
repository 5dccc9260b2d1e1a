package com.by.butter.camera.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.by.butter.camera.R;

import e.c.c_2;
import e.c.e_2;

/**
 * Binds the email field and the submit click handler.
 */
public class EmailResetPasswordActivity_ViewBinding implements Unbinder {
  public EmailResetPasswordActivity target;

  /**
   * Kept so that unbinding can remove the click listener it set.
   */
  public View submitView;

  @UiThread
  public EmailResetPasswordActivity_ViewBinding(EmailResetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmailResetPasswordActivity_ViewBinding(final EmailResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mEmailEditText = e_2.c(source, R.id.et_put_email, "field 'mEmailEditText'", EditText.class);
    view = e_2.a(source, R.id.btn_submit, "method 'onClickSubmit'");
    submitView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View p0) {
        target.onClickSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void a() {
    EmailResetPasswordActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailEditText = null;

    // Removing the listener stops later clicks from calling into the unbound activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
