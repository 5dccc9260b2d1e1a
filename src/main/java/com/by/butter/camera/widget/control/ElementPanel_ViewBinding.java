/*
 * Attaches six required child views of an ElementPanel, found by id under a source view, to the
 * panel's fields, and clears all six again in unbind. The binder holds the panel until unbind,
 * which may run only once; a second call throws because target is already null.
 */
package com.by.butter.camera.widget.control;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.by.butter.camera.R;

import butterknife.internal.Utils;

public final class ElementPanel_ViewBinding implements Unbinder {
  public ElementPanel target;

  @UiThread
  public ElementPanel_ViewBinding(ElementPanel target) {
    this(target, target);
  }

  @UiThread
  public ElementPanel_ViewBinding(ElementPanel target, View source) {
    this.target = target;

    // Each lookup fails at construction if the id is missing, naming the field in its message, so
    // a layout change shows up at once rather than as a later null field.
    target.buttonBubble = Utils.findRequiredView(source, R.id.button_bubble, "field 'buttonBubble'");
    target.buttonLabel = Utils.findRequiredView(source, R.id.button_label, "field 'buttonLabel'");
    target.buttonShape = Utils.findRequiredView(source, R.id.button_shape, "field 'buttonShape'");
    target.buttonMask = Utils.findRequiredView(source, R.id.button_mask, "field 'buttonMask'");
    target.maskElement = Utils.findRequiredView(source, R.id.element_mask, "field 'maskElement'");
    target.maskLock = Utils.findRequiredView(source, R.id.img_element_mask_lock, "field 'maskLock'");
  }

  @Override
  public void unbind() {
    ElementPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonBubble = null;
    target.buttonLabel = null;
    target.buttonShape = null;
    target.buttonMask = null;
    target.maskElement = null;
    target.maskLock = null;
  }
}
