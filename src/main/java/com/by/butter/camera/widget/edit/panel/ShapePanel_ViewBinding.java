/*
 * Wires a ShapePanel to its views. The constructor looks up seven required views under source,
 * hooks a debounced click on the recent placeholder to the panel's onClickRecentPlaceholderHint,
 * and reads two dimensions as pixel sizes. unbind reverses this by nulling the panel's view fields
 * and removing the click listener, and it may run only once.
 */
package com.by.butter.camera.widget.edit.panel;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.by.butter.camera.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class ShapePanel_ViewBinding implements Unbinder {
    public ShapePanel target;

    public View recentPlaceholderView;

    @UiThread
    public ShapePanel_ViewBinding(ShapePanel target) {
        this(target, target);
    }

    @UiThread
    public ShapePanel_ViewBinding(final ShapePanel target, View source) {
        this.target = target;

        // Each lookup throws if the ID is absent or the view is not of the given type; the quoted
        // text names the field in that error.
        target.progressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progressView'", MaterialProgressBar.class);
        target.builtinShapesView = Utils.findRequiredViewAsType(source, R.id.fragment_edit_scrollview, "field 'builtinShapesView'", NestedScrollView.class);
        target.shapesView = Utils.findRequiredViewAsType(source, R.id.fragment_edit_shape_common_grid, "field 'shapesView'", RecyclerView.class);
        target.packetsView = Utils.findRequiredViewAsType(source, R.id.fragment_edit_packet_list, "field 'packetsView'", RecyclerView.class);
        target.shapesContainer = Utils.findRequiredViewAsType(source, R.id.shapes_container, "field 'shapesContainer'", ViewGroup.class);
        target.recentPlaceholder = Utils.findRequiredView(source, R.id.recent_placeholder, "field 'recentPlaceholder' and method 'onClickRecentPlaceholderHint'");
        target.placeholderHint = Utils.findRequiredViewAsType(source, R.id.recent_shape_packet_hint, "field 'placeholderHint'", TextView.class);

        // A separate reference is kept so unbind can still remove the listener after the panel's
        // recentPlaceholder field has been set to null.
        recentPlaceholderView = target.recentPlaceholder;

        recentPlaceholderView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickRecentPlaceholderHint();
            }
        });

        Context context = source.getContext();
        Resources resources = context.getResources();
        // getDimensionPixelSize converts the dimension to whole pixels for the current display
        // density.
        target.shapePacketsItemWidth = resources.getDimensionPixelSize(R.dimen.contextual_edit_packet_item_width);
        target.shapeListPaddingPixel = resources.getDimensionPixelSize(R.dimen.shape_list_padding);
    }

    @Override
    public void unbind() {
        ShapePanel target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressView = null;
        target.builtinShapesView = null;
        target.shapesView = null;
        target.packetsView = null;
        target.shapesContainer = null;
        target.recentPlaceholder = null;
        target.placeholderHint = null;

        recentPlaceholderView.setOnClickListener(null);
        recentPlaceholderView = null;
    }
}
