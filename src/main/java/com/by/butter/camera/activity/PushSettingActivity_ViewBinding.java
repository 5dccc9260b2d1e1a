/*
 * Binds PushSettingActivity's views by id. It assigns the container to mContainer and routes
 * clicks on the title-bar back view to onBackPressed through a debouncing listener. unbind clears
 * the field and the listener, and it may run only once.
 */
package com.by.butter.camera.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.butter.camera.R;

public class PushSettingActivity_ViewBinding implements Unbinder {
  public PushSettingActivity target;

  public View backView;

  @UiThread
  public PushSettingActivity_ViewBinding(PushSettingActivity target) {
    // Uses the window's decor view as the root to search for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushSettingActivity_ViewBinding(final PushSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", ViewGroup.class);
    // The back view is kept in a field so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.title_bar_back, "method 'onBackPressed'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PushSettingActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
