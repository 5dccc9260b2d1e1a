/*
 * Wires a FeedAdHeroView to its inflated layout. The constructor looks up seven child views by id
 * and stores them in the view's fields. It then attaches a click listener to the close view that
 * forwards taps to onClose. unbind reverses this by clearing those fields and the listener, so the
 * target no longer references its children. A binding can be unbound only once.
 */
package com.by.butter.camera.campaign.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.styled.ButterDraweeView;

public final class FeedAdHeroView_ViewBinding implements Unbinder {
  public FeedAdHeroView target;

  /**
   * Kept so unbind can detach the listener from the close view, which has no field of its own on
   * the target.
   */
  public View adCloseView;

  @UiThread
  public FeedAdHeroView_ViewBinding(FeedAdHeroView target) {
    // Uses the view itself as the search root, so every id must be found among its own
    // descendants.
    this(target, target);
  }

  @UiThread
  public FeedAdHeroView_ViewBinding(final FeedAdHeroView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, so the layout must
    // contain all seven views.
    target.adImage = Utils.findRequiredViewAsType(source, R.id.ad_hero_image, "field 'adImage'", ButterDraweeView.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.ad_top, "field 'topView'", FeedAdTopView.class);
    target.vendorLogoView = Utils.findRequiredViewAsType(source, R.id.ad_vendor_logo, "field 'vendorLogoView'", ImageView.class);
    target.vendorText = Utils.findRequiredViewAsType(source, R.id.ad_vendor_text, "field 'vendorText'", TextView.class);
    target.buttonView = Utils.findRequiredViewAsType(source, R.id.ad_button, "field 'buttonView'", TextView.class);
    target.starView = Utils.findRequiredViewAsType(source, R.id.ad_star, "field 'starView'", ImageView.class);
    target.downloadCountTextView = Utils.findRequiredViewAsType(source, R.id.ad_download_count, "field 'downloadCountTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ad_close, "method 'onClose'");
    adCloseView = view;
    // The debouncing listener filters rapid repeat taps, so a double tap does not reach onClose
    // twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedAdHeroView target = this.target;
    // target doubles as the bound flag: the first unbind nulls it, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adImage = null;
    target.topView = null;
    target.vendorLogoView = null;
    target.vendorText = null;
    target.buttonView = null;
    target.starView = null;
    target.downloadCountTextView = null;

    adCloseView.setOnClickListener(null);
    adCloseView = null;
  }
}
