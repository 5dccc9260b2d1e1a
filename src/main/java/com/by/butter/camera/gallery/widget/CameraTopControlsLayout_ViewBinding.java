/*
 * Binds a CameraTopControlsLayout's close, flash mode, ratio and facing buttons. Each button is
 * found by id, cast to ImageView, stored on the target, wired to its click method through a
 * debouncing listener, and kept in a field here for later cleanup. The one-argument constructor
 * searches inside the layout itself. unbind nulls the target's four fields before removing the
 * listeners from the saved views, and it throws if the bindings were already cleared.
 */
package com.by.butter.camera.gallery.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.butter.camera.R;

public final class CameraTopControlsLayout_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; a null value marks the binding as already cleared.
     */
    public CameraTopControlsLayout target;

    public View closeButtonView;
    public View flashModeButtonView;
    public View ratioButtonView;
    public View facingButtonView;

    @UiThread
    public CameraTopControlsLayout_ViewBinding(CameraTopControlsLayout target) {
        this(target, target);
    }

    @UiThread
    public CameraTopControlsLayout_ViewBinding(final CameraTopControlsLayout target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.close_button, "field 'closeButton' and method 'onClickClose'");
        // castView throws if the found view is not an ImageView, so the id in the layout and the
        // declared type must agree.
        target.closeButton = Utils.castView(view, R.id.close_button, "field 'closeButton'", ImageView.class);
        closeButtonView = view;
        // The debouncing listener ignores a tap that lands while an earlier one is still being
        // debounced. A quick double tap on close or facing therefore normally reaches the handler
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.flash_mode, "field 'flashModeView' and method 'onClickFlashMode'");
        target.flashModeView = Utils.castView(view, R.id.flash_mode, "field 'flashModeView'", ImageView.class);
        flashModeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickFlashMode();
            }
        });
        view = Utils.findRequiredView(source, R.id.ratio, "field 'ratioView' and method 'onClickRatio'");
        target.ratioView = Utils.castView(view, R.id.ratio, "field 'ratioView'", ImageView.class);
        ratioButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickRatio();
            }
        });
        view = Utils.findRequiredView(source, R.id.facing, "field 'facingView' and method 'onClickFacing'");
        target.facingView = Utils.castView(view, R.id.facing, "field 'facingView'", ImageView.class);
        facingButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickFacing();
            }
        });
    }

    @Override
    public void unbind() {
        CameraTopControlsLayout target = this.target;
        // Reached on a second unbind, because the line below nulls target the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.closeButton = null;
        target.flashModeView = null;
        target.ratioView = null;
        target.facingView = null;

        // This runs after the target's fields are cleared, because these saved references are then
        // the only ones left to the views.
        closeButtonView.setOnClickListener(null);
        closeButtonView = null;
        flashModeButtonView.setOnClickListener(null);
        flashModeButtonView = null;
        ratioButtonView.setOnClickListener(null);
        ratioButtonView = null;
        facingButtonView.setOnClickListener(null);
        facingButtonView = null;
    }
}
