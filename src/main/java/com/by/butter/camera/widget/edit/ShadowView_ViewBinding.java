/*
 * Binds only a resource value: it sets the shadow view's radius to the small card radius dimension
 * in pixels. Every constructor path ends in the Context overload, and unbind has nothing to clear.
 */
package com.by.butter.camera.widget.edit;

import android.content.Context;
import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.by.butter.camera.R;

public final class ShadowView_ViewBinding implements Unbinder {
  @UiThread
  public ShadowView_ViewBinding(ShadowView target) {
    this(target, target.getContext());
  }

  @Deprecated
  @UiThread
  public ShadowView_ViewBinding(ShadowView target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public ShadowView_ViewBinding(ShadowView target, Context context) {
    target.radius = context.getResources().getDimensionPixelSize(R.dimen.card_radius_small);
  }

  @Override
  public void unbind() {
  }
}
