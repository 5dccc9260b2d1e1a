/*
 * Binds GalleryActivity's paging view pager and reads its fast animation duration from an integer
 * resource. unbind clears only the pager field, since the duration is a plain int.
 */
package com.by.butter.camera.gallery;

import android.view.View;

import com.by.butter.camera.widget.PagingDisableViewPager;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.butter.camera.R;

/** Written by hand in the form of the given bindings: GalleryActivity has none. */
public class GalleryActivity_ViewBinding implements Unbinder {
  public GalleryActivity target;

  @UiThread
  public GalleryActivity_ViewBinding(GalleryActivity target, View source) {
    this.target = target;

    // Must be a PagingDisableViewPager, or binding fails naming the field.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", PagingDisableViewPager.class);
    // Read at bind time, so it takes the current configuration's value.
    target.mDuration = source.getContext().getResources().getInteger(R.integer.default_anim_duration_fast);
  }

  @Override
  public void unbind() {
    GalleryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a repeated unbind throws.
    this.target = null;

    target.mViewPager = null;
  }
}
