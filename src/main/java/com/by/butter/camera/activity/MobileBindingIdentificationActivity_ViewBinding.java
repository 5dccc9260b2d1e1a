/*
 * Connects MobileBindingIdentificationActivity to its layout. The constructor binds the
 * identification view into the activity's field and routes taps on the submit button to
 * onClickSubmit. unbind clears the field and the listener, and throws if it is called a second
 * time.
 */
package com.by.butter.camera.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.register.MobileIdentificationView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MobileBindingIdentificationActivity_ViewBinding implements Unbinder {
  public MobileBindingIdentificationActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  public View viewSubmit;

  @UiThread
  public MobileBindingIdentificationActivity_ViewBinding(MobileBindingIdentificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MobileBindingIdentificationActivity_ViewBinding(final MobileBindingIdentificationActivity target,
                                                         View source) {
    this.target = target;

    View view;
    target.mMobileIdentificationView = Utils.findRequiredViewAsType(source, R.id.mobile_identification, "field 'mMobileIdentificationView'", MobileIdentificationView.class);
    view = Utils.findRequiredView(source, R.id.submit, "method 'onClickSubmit'");
    viewSubmit = view;
    // The debouncing listener drops taps that come in quick succession, in addition to the
    // activity's own in-flight check.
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
    MobileBindingIdentificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call throw.
    this.target = null;

    target.mMobileIdentificationView = null;

    // Removing the listener ends the button's reference to the activity through the anonymous
    // class.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
