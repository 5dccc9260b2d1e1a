/*
 * Finds a SoundViewCategory's icon and title views under a source view and stores them in its
 * iconView and nameView fields. The one-argument constructor uses the category view itself as the
 * source. unbind nulls both fields and fails if it is called a second time.
 */
package com.by.butter.camera.widget.edit.sound;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SoundViewCategory_ViewBinding implements Unbinder {
  public SoundViewCategory target;

  @UiThread
  public SoundViewCategory_ViewBinding(SoundViewCategory target) {
    this(target, target);
  }

  @UiThread
  public SoundViewCategory_ViewBinding(SoundViewCategory target, View source) {
    this.target = target;

    target.iconView = Utils.findRequiredViewAsType(source, R.id.sound_category_icon, "field 'iconView'", SimpleDraweeView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.sound_category_title, "field 'nameView'", TextView.class);
  }

  /**
   * A subclass that overrides unbind must call this one, or both fields stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    SoundViewCategory target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.nameView = null;
  }
}
