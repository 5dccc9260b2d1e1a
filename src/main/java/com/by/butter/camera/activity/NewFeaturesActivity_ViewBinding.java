/*
 * Binds the activity's pager and page indicator by view id and clears them on unbind. The
 * one-argument constructor looks the views up in the window's decor view.
 */
package com.by.butter.camera.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
import com.pixelcan.inkpageindicator.InkPageIndicator;

public class NewFeaturesActivity_ViewBinding implements Unbinder {
  public NewFeaturesActivity target;

  @UiThread
  public NewFeaturesActivity_ViewBinding(NewFeaturesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewFeaturesActivity_ViewBinding(NewFeaturesActivity target, View source) {
    this.target = target;

    // A missing view, or one of another type, makes the lookup fail with the quoted field name in
    // its message.
    target.mFeatures = Utils.findRequiredViewAsType(source, R.id.features, "field 'mFeatures'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", InkPageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFeaturesActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeatures = null;
    target.mIndicator = null;
  }
}
