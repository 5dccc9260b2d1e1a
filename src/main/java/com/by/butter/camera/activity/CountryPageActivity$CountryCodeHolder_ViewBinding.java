/*
 * Assigns a country row's name and code text views from the row view and nulls them in unbind.
 * There is no one-argument constructor, so the caller must pass the row's own view as the source.
 */
package com.by.butter.camera.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.styled.ButterTextView;

/**
 * Written by hand in the form of the given bindings, under the name ButterKnife looks up for the
 * nested CountryPageActivity.CountryCodeHolder.
 */
public class CountryPageActivity$CountryCodeHolder_ViewBinding implements Unbinder {
  public CountryPageActivity.CountryCodeHolder target;

  @UiThread
  public CountryPageActivity$CountryCodeHolder_ViewBinding(CountryPageActivity.CountryCodeHolder target, View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", ButterTextView.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCode'", ButterTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryPageActivity.CountryCodeHolder target = this.target;
    // target is nulled before the fields are cleared, so unbind works once and a second call finds
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mCode = null;
  }
}
