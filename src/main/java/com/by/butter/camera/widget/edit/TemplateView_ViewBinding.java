/*
 * ButterKnife binding that fills the template item's thumbnail and background fields from the
 * given root view and nulls them on unbind. The one-argument constructor searches inside the
 * template view itself, and a second unbind throws because the target reference is cleared first.
 */
package com.by.butter.camera.widget.edit;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.by.butter.camera.R;
import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.internal.Utils;

public final class TemplateView_ViewBinding implements Unbinder {
  public TemplateView target;

  @UiThread
  public TemplateView_ViewBinding(TemplateView target) {
    this(target, target);
  }

  @UiThread
  public TemplateView_ViewBinding(TemplateView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested type.
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", SimpleDraweeView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.edit_item_background, "field 'background'", ImageView.class);
  }

  @Override
  public void unbind() {
    TemplateView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnail = null;
    target.background = null;
  }
}
