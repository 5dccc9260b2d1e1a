/*
 * Connects an EditFilterPanel to its layout: the constructor looks up the filters RecyclerView
 * under the source view and reads three pixel dimensions from resources into the panel's fields,
 * and unbind later drops the view reference. The one-argument constructor uses the panel as its
 * own source, so the panel must already hold its inflated children.
 */
package com.by.butter.camera.widget.control;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.by.butter.camera.R;

import butterknife.internal.Utils;

public final class EditFilterPanel_ViewBinding implements Unbinder {
  public EditFilterPanel target;

  @UiThread
  public EditFilterPanel_ViewBinding(EditFilterPanel target) {
    this(target, target);
  }

  @UiThread
  public EditFilterPanel_ViewBinding(EditFilterPanel target, View source) {
    this.target = target;

    // The lookup fails at construction if the id is absent or holds a view that is not a
    // RecyclerView.
    target.filterRecyclerView = Utils.findRequiredViewAsType(source, R.id.filters, "field 'filterRecyclerView'", RecyclerView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.filterItemOffset = res.getDimensionPixelSize(R.dimen.filter_item_offset);
    target.filterFavoriteDividerTop = res.getDimensionPixelSize(R.dimen.filter_favorite_divider_top);
    target.filterFavoriteDividerBottom = res.getDimensionPixelSize(R.dimen.filter_favorite_divider_bottom);
  }

  @Override
  public void unbind() {
    EditFilterPanel target = this.target;
    // A second unbind throws here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The dimension fields are plain ints, so unbind leaves them set and clears only the view
    // reference.
    target.filterRecyclerView = null;
  }
}
