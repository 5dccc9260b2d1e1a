/*
 * Binds CountryPageActivity's country list and progress view, either from the decor view or from a
 * given root, and releases both references in unbind.
 */
package com.by.butter.camera.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.butter.camera.R;

/**
 * Written by hand in the form of the given bindings: CountryPageActivity binds its list and
 * progress view and has none.
 */
public class CountryPageActivity_ViewBinding implements Unbinder {
  public CountryPageActivity target;

  @UiThread
  public CountryPageActivity_ViewBinding(CountryPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CountryPageActivity_ViewBinding(CountryPageActivity target, View source) {
    this.target = target;

    target.mCountryList = Utils.findRequiredViewAsType(source, R.id.clCountry, "field 'mCountryList'", RecyclerView.class);
    // The progress view is bound as a plain View with no type check, so any view under
    // R.id.progress_view is accepted; the list must be a RecyclerView or binding fails.
    target.mProgressView = Utils.findRequiredView(source, R.id.progress_view, "field 'mProgressView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryPageActivity target = this.target;
    // A second unbind throws here, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCountryList = null;
    target.mProgressView = null;
  }
}
