package com.by.butter.camera.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.butter.camera.R;

/**
 * Binds the icon and its check mark of a LauncherIconSettingItem (written by hand in the form of
 * the generated bindings: the first commit has none for this view).
 */
public final class LauncherIconSettingItem_ViewBinding implements Unbinder {
  public LauncherIconSettingItem target;

  @UiThread
  public LauncherIconSettingItem_ViewBinding(LauncherIconSettingItem target) {
    this(target, target);
  }

  @UiThread
  public LauncherIconSettingItem_ViewBinding(LauncherIconSettingItem target, View source) {
    this.target = target;

    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", ImageView.class);
    target.checkView = Utils.findRequiredView(source, R.id.check, "field 'checkView'");
  }

  @Override
  public void unbind() {
    LauncherIconSettingItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.checkView = null;
  }
}
