/*
 * Binds NotificationActivity's close view, two guidelines, content group, background image and
 * popup mask from a view tree. It also reads two pixel dimensions from that tree's resources.
 * unbind nulls only the six view fields; the two dimension ints hold no view reference and stay as
 * they are.
 */
package com.by.butter.camera.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Guideline;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Written by hand in the form of the generated bindings: the views and dimensions
 * NotificationActivity binds.
 */
public class NotificationActivity_ViewBinding implements Unbinder {
  public NotificationActivity target;

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
    this.target = target;

    // close and popupMask are plain Views, so their ids only need to exist. The other four views
    // must also match their declared types, or binding throws with the field named.
    target.close = Utils.findRequiredView(source, R.id.close, "field 'close'");
    target.closeBottom = Utils.findRequiredViewAsType(source, R.id.close_bottom, "field 'closeBottom'", Guideline.class);
    target.backgroundCenter = Utils.findRequiredViewAsType(source, R.id.background_center, "field 'backgroundCenter'", Guideline.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.notification_content, "field 'content'", ViewGroup.class);
    target.notificationView = Utils.findRequiredViewAsType(source, R.id.background, "field 'notificationView'", SimpleDraweeView.class);
    target.popupMask = Utils.findRequiredView(source, R.id.popup_mask, "field 'popupMask'");

    // The resources come from the source view's context, so the dimensions follow that context's
    // configuration, such as its screen density.
    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize converts a dimension to whole pixels. For example, 10dp at density 2.0
    // gives 20.
    target.centerOffset = res.getDimensionPixelSize(R.dimen.notification_activity_background_offset);
    target.closeBottomMargin = res.getDimensionPixelSize(R.dimen.notification_activity_close_bottom);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.closeBottom = null;
    target.backgroundCenter = null;
    target.content = null;
    target.notificationView = null;
    target.popupMask = null;
  }
}
