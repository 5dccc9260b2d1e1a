/*
 * Binds a RootEditView.PublishGroup to the views under a source view. The description view is
 * looked up once and serves both as the target's descriptionView and as a click source. Save and
 * publish are looked up only to forward clicks, so the target holds no field for them. unbind may
 * run once; it nulls the target's two fields and detaches all three listeners.
 */
package com.by.butter.camera.widget.edit;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.butter.camera.R;

/**
 * Binds the publish bar of a RootEditView: the private checkbox, the description and the save and
 * publish buttons with their clicks.
 */
public final class RootEditView$PublishGroup_ViewBinding implements Unbinder {
  public RootEditView.PublishGroup target;

  public View descriptionClickView;
  public View saveView;
  public View publishView;

  @UiThread
  public RootEditView$PublishGroup_ViewBinding(final RootEditView.PublishGroup target, View source) {
    this.target = target;

    View view;
    target.lockCheckBox = Utils.findRequiredViewAsType(source, R.id.save_picture_save_lock_cb, "field 'lockCheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.description, "field 'descriptionView' and method 'onClickDescription'");
    // castView checks that the found view is a TextView before it is stored, and the uncast
    // reference is kept separately for detaching its listener.
    target.descriptionView = Utils.castView(view, R.id.description, "field 'descriptionView'", TextView.class);
    descriptionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDescription();
      }
    });
    // A layout without edit_save or edit_publish fails here, although no field of the target
    // depends on them.
    view = Utils.findRequiredView(source, R.id.edit_save, "method 'onClickSave'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_publish, "method 'onClickPublish'");
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPublish();
      }
    });
  }

  @Override
  public void unbind() {
    RootEditView.PublishGroup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lockCheckBox = null;
    target.descriptionView = null;

    // Listeners are detached through the binding's own references, since the target is no longer
    // held.
    descriptionClickView.setOnClickListener(null);
    descriptionClickView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    publishView.setOnClickListener(null);
    publishView = null;
  }
}
