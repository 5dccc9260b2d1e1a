/*
 * ButterKnife binding that fills the makeup panel's tab container and seek bar fields from its
 * view tree after the base edit panel binding has bound its own fields. unbind clears this class's
 * fields first and then hands off to the base class's unbind.
 */
package com.by.butter.camera.widget.edit;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.edit.panel.EditPanel_ViewBinding;

import butterknife.internal.Utils;

public final class EditMakeupPanel_ViewBinding extends EditPanel_ViewBinding {
  public EditMakeupPanel target;

  @UiThread
  public EditMakeupPanel_ViewBinding(EditMakeupPanel target) {
    this(target, target);
  }

  @UiThread
  public EditMakeupPanel_ViewBinding(EditMakeupPanel target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is absent or the view
    // has a different type.
    target.tabsContainer = Utils.findRequiredViewAsType(source, R.id.makeup_panel_tabs_container, "field 'tabsContainer'", ViewGroup.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.makeup_seek_bar, "field 'seekBar'", StartPointSeekBar.class);
  }

  @Override
  public void unbind() {
    EditMakeupPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabsContainer = null;
    target.seekBar = null;

    super.unbind();
  }
}
