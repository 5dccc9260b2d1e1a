/*
 * Connects a ShapeBrushPanel to its views through ButterKnife's Unbinder. The constructor looks up
 * the shadow radio group under source and stores it in the panel, and unbind clears it.
 */
package com.by.butter.camera.widget.edit.panel;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.by.butter.camera.R;

import butterknife.internal.Utils;

public final class ShapeBrushPanel_ViewBinding implements Unbinder {
    public ShapeBrushPanel target;

    @UiThread
    public ShapeBrushPanel_ViewBinding(ShapeBrushPanel target) {
        this(target, target);
    }

    @UiThread
    public ShapeBrushPanel_ViewBinding(ShapeBrushPanel target, View source) {
        this.target = target;

        target.shadowRadioGroup = Utils.findRequiredViewAsType(source, R.id.fragment_edit_modify_shadow_rg, "field 'shadowRadioGroup'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        ShapeBrushPanel target = this.target;
        // A second unbind throws, because the first one cleared the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.shadowRadioGroup = null;
    }
}
