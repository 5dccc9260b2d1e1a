/*
 * Binds BindAccountActivity's accounts container from a view tree and clears it again in unbind.
 * The one-argument constructor uses the activity's decor view as that tree, so it only finds the
 * container once the content view has been set.
 */
package com.by.butter.camera.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.butter.camera.R;

/**
 * Written by hand in the form of the given bindings: BindAccountActivity binds its list of
 * accounts and has none.
 */
public class BindAccountActivity_ViewBinding implements Unbinder {
  public BindAccountActivity target;

  @UiThread
  public BindAccountActivity_ViewBinding(BindAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindAccountActivity_ViewBinding(BindAccountActivity target, View source) {
    this.target = target;

    // Fails with an exception naming 'mAccounts' when R.id.accounts is missing or is not a
    // ViewGroup, so a bad layout is caught at bind time.
    target.mAccounts = Utils.findRequiredViewAsType(source, R.id.accounts, "field 'mAccounts'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccounts = null;
  }
}
