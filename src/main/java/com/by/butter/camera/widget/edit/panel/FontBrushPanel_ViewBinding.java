/*
 * Finds the shadow, stroke and background buttons of a FontBrushPanel by id and stores them on the
 * target as Buttons. unbind clears them and refuses a second call.
 */
package com.by.butter.camera.widget.edit.panel;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.butter.camera.R;

public final class FontBrushPanel_ViewBinding implements Unbinder {
  public FontBrushPanel target;

  @UiThread
  public FontBrushPanel_ViewBinding(FontBrushPanel target) {
    this(target, target);
  }

  @UiThread
  public FontBrushPanel_ViewBinding(FontBrushPanel target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view found is not a Button.
    target.shadowButton = Utils.findRequiredViewAsType(source, R.id.fragment_edit_shadow, "field 'shadowButton'", Button.class);
    target.strokeButton = Utils.findRequiredViewAsType(source, R.id.fragment_edit_stroke, "field 'strokeButton'", Button.class);
    target.backgroundButton = Utils.findRequiredViewAsType(source, R.id.fragment_edit_background, "field 'backgroundButton'", Button.class);
  }

  @Override
  public void unbind() {
    FontBrushPanel target = this.target;
    // A null target means unbind already ran, so a repeated call fails instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shadowButton = null;
    target.strokeButton = null;
    target.backgroundButton = null;
  }
}
