/*
 * Finds a PermissionHintLayout's content text view and its settings view, stores the text view in
 * the layout, and sends debounced settings clicks to onClickSettings. unbind clears both, once.
 */
package com.by.butter.camera.permission;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.by.butter.camera.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class PermissionHintLayout_ViewBinding implements Unbinder {

  public PermissionHintLayout target;
  public View settingsView;

  @UiThread
  public PermissionHintLayout_ViewBinding(PermissionHintLayout target) {
    this(target, target);
  }

  @UiThread
  public PermissionHintLayout_ViewBinding(final PermissionHintLayout target, View source) {
    this.target = target;

    View view;
    // Looks up the view and checks it is a TextView in one step, and throws if either check fails.
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_text_view, "field 'contentView'", TextView.class);
    // The settings view is needed only for its click handler, so it is kept here rather than in a
    // field of the layout.
    view = Utils.findRequiredView(source, R.id.settings_text_view, "method 'onClickSettings'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClickSettings();
      }
    });
  }

  @Override
  public void unbind() {
    PermissionHintLayout target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Clearing the field before the listener leaves the layout holding no bound views after
    // unbind.
    target.contentView = null;

    settingsView.setOnClickListener(null);
    settingsView = null;
  }
}
