/*
 * Finds LocalAlbumAdView's icon, vendor logo, title, description and button by id under a source
 * view, and reads five sizes from resources into pixel fields; unbind nulls only the view fields
 * and leaves the sizes set, and it may run once per binding.
 */
package com.by.butter.camera.campaign.widget;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.styled.ButterDraweeView;

/**
 * Written by hand in the form of the generated bindings: the views and dimensions LocalAlbumAdView
 * binds.
 */
public class LocalAlbumAdView_ViewBinding implements Unbinder {
  public LocalAlbumAdView target;

  @UiThread
  public LocalAlbumAdView_ViewBinding(LocalAlbumAdView target) {
    // The one-argument form searches for the views within the target itself.
    this(target, target);
  }

  @UiThread
  public LocalAlbumAdView_ViewBinding(LocalAlbumAdView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or its view has another type; the quoted string names
    // the field in that error.
    target.mIconView = Utils.findRequiredViewAsType(source, R.id.ad_icon, "field 'mIconView'", ButterDraweeView.class);
    target.mVendorLogoView = Utils.findRequiredViewAsType(source, R.id.ad_vendor_logo, "field 'mVendorLogoView'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.ad_title, "field 'mTitleView'", TextView.class);
    target.mDescView = Utils.findRequiredViewAsType(source, R.id.ad_desc, "field 'mDescView'", TextView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.ad_button, "field 'mButton'", TextView.class);

    // Sizes come from the source's context; getDimensionPixelSize rounds to whole pixels and keeps
    // a nonzero size at least 1.
    Resources res = source.getContext().getResources();
    target.mAdIconSize = res.getDimensionPixelSize(R.dimen.ad_icon_max_dimension);
    target.mNormalTextSize = res.getDimensionPixelSize(R.dimen.common_text_size_normal);
    target.mTitleTextSize = res.getDimensionPixelSize(R.dimen.common_text_size_medium);
    target.mLargeRadius = res.getDimensionPixelSize(R.dimen.common_radius_app_icon);
    target.mNormalRadius = res.getDimensionPixelSize(R.dimen.card_radius_small);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalAlbumAdView target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconView = null;
    target.mVendorLogoView = null;
    target.mTitleView = null;
    target.mDescView = null;
    target.mButton = null;
  }
}
