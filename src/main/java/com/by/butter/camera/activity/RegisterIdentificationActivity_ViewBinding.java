/*
 * Binds RegisterIdentificationActivity's views by id. It assigns the nickname field, the avatar
 * and the mobile code view, then routes clicks on the submit button to onClickSubmit through a
 * debouncing listener. unbind nulls the three fields, detaches the listener and throws if called
 * again.
 */
package com.by.butter.camera.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.Avatar;
import com.by.butter.camera.widget.register.MobileIdentificationView;

public class RegisterIdentificationActivity_ViewBinding implements Unbinder {
  public RegisterIdentificationActivity target;

  public View submitView;

  @UiThread
  public RegisterIdentificationActivity_ViewBinding(RegisterIdentificationActivity target) {
    // Searches from the window's decor view when no explicit root is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterIdentificationActivity_ViewBinding(final RegisterIdentificationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has another type; the string
    // names the field for that error.
    target.mScreenNameEditText = Utils.findRequiredViewAsType(source, R.id.et_put_nickname, "field 'mScreenNameEditText'", EditText.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.portrait_iv, "field 'mAvatar'", Avatar.class);
    target.mMobileIdentificationView = Utils.findRequiredViewAsType(source, R.id.mobile_identification, "field 'mMobileIdentificationView'", MobileIdentificationView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClickSubmit'");
    // The submit view is kept in a field so unbind can remove its listener later.
    submitView = view;
    // Debouncing drops rapid repeat taps before onClickSubmit runs, on top of the activity's own
    // double-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterIdentificationActivity target = this.target;
    // Clearing target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScreenNameEditText = null;
    target.mAvatar = null;
    target.mMobileIdentificationView = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
