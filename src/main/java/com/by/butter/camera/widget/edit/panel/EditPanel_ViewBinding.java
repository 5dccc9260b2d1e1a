/*
 * Wires an EditPanel's dismiss and confirm buttons. The dismiss button is also stored in
 * cancelButton, and each click runs onClickDismiss or onClickConfirm through a debouncing
 * listener. The two views are kept here so that unbind can remove their listeners.
 */
package com.by.butter.camera.widget.edit.panel;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.butter.camera.R;

public class EditPanel_ViewBinding implements Unbinder {
  public EditPanel target;

  public View dismissView;

  public View confirmView;

  @UiThread
  public EditPanel_ViewBinding(EditPanel target) {
    this(target, target);
  }

  @UiThread
  public EditPanel_ViewBinding(final EditPanel target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_dismiss, "field 'cancelButton' and method 'onClickDismiss'");
    target.cancelButton = view;
    dismissView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap reaches the
    // target only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDismiss();
      }
    });
    // The confirm button is not stored on the target; only its click method is bound.
    view = Utils.findRequiredView(source, R.id.button_confirm, "method 'onClickConfirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPanel target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views that are already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelButton = null;
    dismissView.setOnClickListener(null);
    dismissView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
