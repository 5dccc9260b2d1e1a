/*
 * Connects a CameraBottomControlsLayout to its child views. The constructor looks up the album,
 * makeup and filter buttons and the hint text by resource id and stores them in the target's
 * fields. It routes each button's clicks to a target method through a debouncing listener. It also
 * keeps its own reference to each clicked view so unbind can detach the listeners later.
 * Construction must run after the layout's children exist, and unbind works once; a second call
 * throws.
 */
package com.by.butter.camera.gallery.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.butter.camera.R;

public final class CameraBottomControlsLayout_ViewBinding implements Unbinder {
    public CameraBottomControlsLayout target;

    public View albumButtonView;
    public View makeupButtonView;
    public View filterButtonView;

    @UiThread
    public CameraBottomControlsLayout_ViewBinding(CameraBottomControlsLayout target) {
        // The layout itself is the search root, so every child id must lie inside this layout.
        this(target, target);
    }

    @UiThread
    public CameraBottomControlsLayout_ViewBinding(final CameraBottomControlsLayout target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, naming the description string, if the id
        // is absent. A layout without this button therefore fails at bind time instead of later.
        view = Utils.findRequiredView(source, R.id.camera_album_button, "field 'albumButton' and method 'onClickClose'");
        target.albumButton = Utils.castView(view, R.id.camera_album_button, "field 'albumButton'", ImageView.class);
        albumButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.camera_makeup_button, "field 'makeupButton' and method 'onClickMakeup'");
        target.makeupButton = Utils.castView(view, R.id.camera_makeup_button, "field 'makeupButton'", ImageView.class);
        makeupButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickMakeup();
            }
        });
        view = Utils.findRequiredView(source, R.id.camera_filter_button, "field 'filterButton' and method 'onClickFilter'");
        target.filterButton = Utils.castView(view, R.id.camera_filter_button, "field 'filterButton'", ImageView.class);
        filterButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickFilter();
            }
        });
        // The hint text has no click handler, so it gets no saved view field here and is only
        // nulled in unbind.
        target.hintView = Utils.findRequiredViewAsType(source, R.id.hint_text_view, "field 'hintView'", TextView.class);
    }

    @Override
    public void unbind() {
        CameraBottomControlsLayout target = this.target;
        // Clearing target right after this check makes any later unbind call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.albumButton = null;
        target.makeupButton = null;
        target.filterButton = null;
        target.hintView = null;

        // The listeners are removed through the saved views because the target's fields were
        // already nulled above.
        albumButtonView.setOnClickListener(null);
        albumButtonView = null;
        makeupButtonView.setOnClickListener(null);
        makeupButtonView = null;
        filterButtonView.setOnClickListener(null);
        filterButtonView = null;
    }
}
