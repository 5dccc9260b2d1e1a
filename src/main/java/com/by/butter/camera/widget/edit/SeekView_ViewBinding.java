/*
 * ButterKnife binding for the adjust panel. It sets the title and items container fields and wires
 * the cancel and confirm buttons to the target's cancel and confirm methods. The binding keeps its
 * own references to both buttons so that unbind can remove their click listeners after it clears
 * the target's fields.
 */
package com.by.butter.camera.widget.edit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.by.butter.camera.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class SeekView_ViewBinding implements Unbinder {
  public SeekView target;

  public View cancelView;
  public View confirmView;

  @UiThread
  public SeekView_ViewBinding(SeekView target) {
    this(target, target);
  }

  @UiThread
  public SeekView_ViewBinding(final SeekView target, View source) {
    this.target = target;

    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.adjust_title, "field 'descriptionView'", TextView.class);
    target.itemsContainer = Utils.findRequiredViewAsType(source, R.id.adjust_items_container, "field 'itemsContainer'", ViewGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.adjust_cancel, "field 'cancelButton' and method 'cancel'");
    target.cancelButton = view;
    cancelView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // rapid double tap calls cancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    // The confirm button is not stored on the target; only this binding holds a reference to it.
    view = Utils.findRequiredView(source, R.id.adjust_confirm, "method 'confirm'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind() {
    SeekView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionView = null;
    target.itemsContainer = null;
    target.cancelButton = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
