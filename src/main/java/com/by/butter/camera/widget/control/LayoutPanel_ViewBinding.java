/*
 * Binds a LayoutPanel's cropper controls: two buttons are stored on the panel as TextViews, and
 * all five controls get click listeners that forward to the panel's handler methods. The binder
 * keeps its own reference to each clicked view so unbind can detach those listeners after clearing
 * the panel's fields. The background colour, rotate and flip views are held only by the binder,
 * never by the panel.
 */
package com.by.butter.camera.widget.control;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.by.butter.camera.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class LayoutPanel_ViewBinding implements Unbinder {
  public LayoutPanel target;

  /**
   * These five fields hold the clickable views so unbind can remove their listeners; only crop
   * mode and scale type also reach the panel.
   */
  public View cropModeView;

  public View scaleTypeView;

  public View backgroundColorView;

  public View rotateView;

  public View flipView;

  @UiThread
  public LayoutPanel_ViewBinding(LayoutPanel target) {
    this(target, target);
  }

  @UiThread
  public LayoutPanel_ViewBinding(final LayoutPanel target, View source) {
    this.target = target;

    View view;
    // The same view serves as both the field and the click target; castView fails if the layout
    // gives this id a view that is not a TextView.
    view = Utils.findRequiredView(source, R.id.btn_cropper_mode, "field 'cropModeButton' and method 'onClickCropModeButton'");
    target.cropModeButton = Utils.castView(view, R.id.btn_cropper_mode, "field 'cropModeButton'", TextView.class);
    cropModeView = view;
    // The debouncing listener swallows a burst of rapid taps, so the handler runs once for it
    // rather than once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCropModeButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cropper_scale_type, "field 'scaleTypeButton' and method 'onClickScaleTypeButton'");
    target.scaleTypeButton = Utils.castView(view, R.id.btn_cropper_scale_type, "field 'scaleTypeButton'", TextView.class);
    scaleTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickScaleTypeButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cropper_color, "method 'onClickBackgroundColorButton'");
    backgroundColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBackgroundColorButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cropper_rotate, "method 'onClickRotateButton'");
    rotateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRotateButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cropper_flip, "method 'onClickFlipButton'");
    flipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFlipButton();
      }
    });
  }

  @Override
  public void unbind() {
    LayoutPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropModeButton = null;
    target.scaleTypeButton = null;

    // Each anonymous listener holds the panel, so removing them stops the views from keeping the
    // panel reachable after unbind.
    cropModeView.setOnClickListener(null);
    cropModeView = null;
    scaleTypeView.setOnClickListener(null);
    scaleTypeView = null;
    backgroundColorView.setOnClickListener(null);
    backgroundColorView = null;
    rotateView.setOnClickListener(null);
    rotateView = null;
    flipView.setOnClickListener(null);
    flipView = null;
  }
}
