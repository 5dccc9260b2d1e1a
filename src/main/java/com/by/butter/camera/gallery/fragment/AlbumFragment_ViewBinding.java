/*
 * Fills AlbumFragment's grid and confirm-button fields from the layout, and clears both in unbind.
 * Binding fails at once, naming the field, if either id is missing or holds a view of another
 * class.
 */
package com.by.butter.camera.gallery.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
import com.by.butter.camera.gallery.GalleryConfirmButton;

/** Written by hand in the form of the given bindings: AlbumFragment has none. */
public class AlbumFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind sees that and throws IllegalStateException.
   */
  public AlbumFragment target;

  @UiThread
  public AlbumFragment_ViewBinding(AlbumFragment target, View source) {
    this.target = target;

    // Both views come from the layout the subclass returns in getLayoutId, so that layout must
    // contain these ids.
    target.mGallery = Utils.findRequiredViewAsType(source, R.id.gallery, "field 'mGallery'", RecyclerView.class);
    target.mConfirmButton = Utils.findRequiredViewAsType(source, R.id.confirm_button, "field 'mConfirmButton'", GalleryConfirmButton.class);
  }

  @Override
  public void unbind() {
    AlbumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGallery = null;
    target.mConfirmButton = null;
  }
}
