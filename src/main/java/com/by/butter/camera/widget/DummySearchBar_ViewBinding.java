package com.by.butter.camera.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.butter.camera.R;

/**
 * Written by hand in the form of the generated bindings: assigns DummySearchBar's title view and
 * clears it again on unbind.
 */
public class DummySearchBar_ViewBinding implements Unbinder {
  public DummySearchBar target;

  @UiThread
  public DummySearchBar_ViewBinding(DummySearchBar target) {
    this(target, target);
  }

  @UiThread
  public DummySearchBar_ViewBinding(DummySearchBar target, View source) {
    this.target = target;

    target.searchTitle = Utils.findRequiredViewAsType(source, R.id.search_title, "field 'searchTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DummySearchBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
  }
}
