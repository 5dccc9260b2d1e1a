/*
 * Binds the filters panel's recycler view and reads its colours and pixel sizes from resources.
 * The one-argument constructor passes the panel as both target and source, so the lookup searches
 * the panel's own child views; unbind nulls only the recycler view.
 */
package com.by.butter.camera.gallery.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.butter.camera.R;

/**
 * Written by hand in the form of the generated bindings: the panel's list and its resource
 * values.
 */
public final class CameraFiltersPanel_ViewBinding implements Unbinder {
    public CameraFiltersPanel target;

    @UiThread
    public CameraFiltersPanel_ViewBinding(CameraFiltersPanel target) {
        // Used when the panel binds itself: its own view tree is the source of the lookup.
        this(target, target);
    }

    @UiThread
    public CameraFiltersPanel_ViewBinding(CameraFiltersPanel target, View source) {
        this.target = target;

        // Throws IllegalStateException if camera_filters_recycler_view is missing from the panel
        // or is not a RecyclerView.
        target.filtersRecyclerView = Utils.findRequiredViewAsType(source, R.id.camera_filters_recycler_view, "field 'filtersRecyclerView'", RecyclerView.class);
        Context context = source.getContext();
        Resources res = context.getResources();
        target.darkBackgroundColor = ContextCompat.getColor(context, R.color.camera_panel_dark_background);
        target.darkTextColor = ContextCompat.getColor(context, R.color.gray);
        target.grayColor = ContextCompat.getColor(context, R.color.bg_gray);
        target.originalBackgroundDark = ContextCompat.getColor(context, R.color.camera_panel_filter_original_background);
        target.filtersPanelHeight = res.getDimensionPixelSize(R.dimen.camera_filters_panel_height);
        target.itemPadding = res.getDimensionPixelSize(R.dimen.camera_filter_item_padding);
    }

    @Override
    public void unbind() {
        CameraFiltersPanel target = this.target;
        // Only the first unbind succeeds; the colour and size fields stay set.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.filtersRecyclerView = null;
    }
}
