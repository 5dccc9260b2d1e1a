/*
 * Looks up the splash screen's container, logos and title in the given source, or in the window's
 * decor view. It also copies the slow animation duration from the resources into the activity. No
 * listeners are attached, so unbind only has to clear target.
 */
package com.by.butter.camera.splash;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.styled.ButterTextView;

/**
 * Written by hand in the form of the given bindings: the splash screen's campaign container, logos,
 * title and the slow animation duration.
 */
public class SplashScreenActivity_ViewBinding implements Unbinder {
  public SplashScreenActivity target;

  @UiThread
  public SplashScreenActivity_ViewBinding(SplashScreenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashScreenActivity_ViewBinding(SplashScreenActivity target, View source) {
    this.target = target;

    // Each required lookup fails with the quoted description if its id is missing or, for the
    // typed lookups, has the wrong type.
    target.container = Utils.findRequiredViewAsType(source, R.id.campaign_container, "field 'container'", ViewGroup.class);
    // The logo is bound as a plain View, with no type check.
    target.butterLogo = Utils.findRequiredView(source, R.id.logo, "field 'butterLogo'");
    target.channelLogo = Utils.findRequiredViewAsType(source, R.id.channel_logo, "field 'channelLogo'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.splash_title, "field 'title'", ButterTextView.class);
    // The duration is read from the source view's context resources, not through a view lookup.
    target.defaultDurationMillis = source.getContext().getResources().getInteger(R.integer.default_anim_duration_slow);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
