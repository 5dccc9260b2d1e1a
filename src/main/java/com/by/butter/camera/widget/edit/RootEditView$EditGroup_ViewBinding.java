/*
 * The constructor stores the found views in the target and sends each button's click to the
 * matching handler on the target. Every lookup is required, so a layout lacking one of these ids
 * fails while binding. unbind reverses this: it drops the target, nulls its six view fields and
 * detaches the four click listeners. It may run only once.
 */
package com.by.butter.camera.widget.edit;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.TipLayout;

/**
 * Binds the edit bar of a RootEditView: the panel container, the four panel buttons with their
 * clicks, the reset-filter hint and the animation duration.
 */
public final class RootEditView$EditGroup_ViewBinding implements Unbinder {
  public RootEditView.EditGroup target;

  /**
   * The binding keeps its own reference to each clickable button, because unbind nulls the
   * target's button fields before it detaches their listeners.
   */
  public View templateView;
  public View layoutView;
  public View filterView;
  public View elementView;

  @UiThread
  public RootEditView$EditGroup_ViewBinding(final RootEditView.EditGroup target, View source) {
    this.target = target;

    View view;
    target.controlPanelContainer = Utils.findRequiredViewAsType(source, R.id.control_panel_container, "field 'controlPanelContainer'", ViewGroup.class);
    // The description string names the field and the method only for the error raised when the id
    // is absent from source.
    view = Utils.findRequiredView(source, R.id.button_filter, "field 'filterButton' and method 'onClickFilterButtonContainer'");
    target.filterButton = view;
    filterView = view;
    // DebouncingOnClickListener lets a click through only when no other debounced click was just
    // handled in the same main-thread pass, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFilterButtonContainer();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_template, "field 'templateButton' and method 'onClickTemplateButtonContainer'");
    target.templateButton = view;
    templateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTemplateButtonContainer();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_layout, "field 'layoutButton' and method 'onClickLayoutButtonContainer'");
    target.layoutButton = view;
    layoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLayoutButtonContainer();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_element, "field 'elementButton' and method 'onClickElementButtonContainer'");
    target.elementButton = view;
    elementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickElementButtonContainer();
      }
    });
    target.resetFilterHint = Utils.findRequiredViewAsType(source, R.id.reset_filter_hint, "field 'resetFilterHint'", TipLayout.class);

    // duration is a plain int read from a resource, not a view, so unbind leaves it in place.
    target.duration = source.getContext().getResources().getInteger(R.integer.default_anim_duration);
  }

  @Override
  public void unbind() {
    RootEditView.EditGroup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else is what makes a repeated unbind fail at the check
    // above.
    this.target = null;

    target.controlPanelContainer = null;
    target.filterButton = null;
    target.templateButton = null;
    target.layoutButton = null;
    target.elementButton = null;
    target.resetFilterHint = null;

    filterView.setOnClickListener(null);
    filterView = null;
    templateView.setOnClickListener(null);
    templateView = null;
    layoutView.setOnClickListener(null);
    layoutView = null;
    elementView.setOnClickListener(null);
    elementView = null;
  }
}
