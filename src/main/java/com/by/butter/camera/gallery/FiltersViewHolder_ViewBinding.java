/*
 * Fills a FiltersViewHolder's five views from a filter item's layout and reads five colours from
 * resources. The colours are read through ContextCompat.getColor with the item view's context, so
 * they resolve for that context's theme. Lookups name the field on failure, so a missing id or a
 * wrong class fails at binding time.
 */
package com.by.butter.camera.gallery;

import android.content.Context;
import android.view.View;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.styled.ButterDraweeView;
import com.by.butter.camera.widget.styled.ButterTextView;

/**
 * Binds the views and colours of a filter item into a FiltersViewHolder.
 */
public final class FiltersViewHolder_ViewBinding implements Unbinder {
  public FiltersViewHolder target;

  @UiThread
  public FiltersViewHolder_ViewBinding(FiltersViewHolder target, View source) {
    this.target = target;

    target.previewView = Utils.findRequiredViewAsType(source, R.id.filter_preview, "field 'previewView'", ButterDraweeView.class);
    target.filterOverlayView = Utils.findRequiredViewAsType(source, R.id.filter_overlay, "field 'filterOverlayView'", ButterDraweeView.class);
    target.filterNameView = Utils.findRequiredViewAsType(source, R.id.filter_name, "field 'filterNameView'", ButterTextView.class);
    // Both of these are bound as plain Views, with no class check.
    target.favoriteStar = Utils.findRequiredView(source, R.id.favorite_star, "field 'favoriteStar'");
    target.promotionDot = Utils.findRequiredView(source, R.id.filter_promotion_dot, "field 'promotionDot'");

    // The item view's own context, so the colours match where the item is shown.
    Context context = source.getContext();
    target.selectedColor = ContextCompat.getColor(context, R.color.transparence_50_black);
    target.originalBackgroundDark = ContextCompat.getColor(context, R.color.camera_panel_filter_original_background);
    target.darkTextColor = ContextCompat.getColor(context, R.color.gray);
    target.yellowColor = ContextCompat.getColor(context, R.color.yellow);
    target.grayColor = ContextCompat.getColor(context, R.color.bg_gray);
  }

  @Override
  public void unbind() {
    FiltersViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a second unbind throws instead of clearing twice.
    this.target = null;

    // Only the views are cleared; the colour fields are ints and keep their values.
    target.previewView = null;
    target.filterOverlayView = null;
    target.filterNameView = null;
    target.favoriteStar = null;
    target.promotionDot = null;
  }
}
