/*
 * Binds the counter and confirm-text views inside a GalleryConfirmButton and clears them in
 * unbind. target is nulled first, so a second unbind throws IllegalStateException instead of
 * running twice.
 */
package com.by.butter.camera.gallery;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.butter.camera.R;

/** Written by hand in the form of the given bindings: GalleryConfirmButton has none. */
public class GalleryConfirmButton_ViewBinding implements Unbinder {
  public GalleryConfirmButton target;

  @UiThread
  public GalleryConfirmButton_ViewBinding(GalleryConfirmButton target, View source) {
    this.target = target;

    // Both ids must exist in source as TextViews, or binding fails with the field's name.
    target.mCounter = Utils.findRequiredViewAsType(source, R.id.counter, "field 'mCounter'", TextView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm_text, "field 'mConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    GalleryConfirmButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCounter = null;
    target.mConfirm = null;
  }
}
