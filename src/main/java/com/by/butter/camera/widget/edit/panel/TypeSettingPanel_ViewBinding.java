/*
 * Connects a TypeSettingPanel to its views for ButterKnife. The constructor looks up the two radio
 * groups and four step buttons under source and stores them in the panel fields that
 * setupListeners uses, and unbind nulls them all again.
 */
package com.by.butter.camera.widget.edit.panel;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.by.butter.camera.R;

import butterknife.internal.Utils;

public class TypeSettingPanel_ViewBinding implements Unbinder {

    public TypeSettingPanel target;

    @UiThread
    public TypeSettingPanel_ViewBinding(TypeSettingPanel target) {
        // Uses the panel itself as the root for the lookups.
        this(target, target);
    }

    @UiThread
    public TypeSettingPanel_ViewBinding(TypeSettingPanel target, View source) {
        this.target = target;

        // A missing ID or a view of another type makes the lookup throw, with the quoted field
        // name in the message.
        target.mLandVertRadioGroup = Utils.findRequiredViewAsType(source, R.id.fragment_edit_typeset_land_vert_rg, "field 'mLandVertRadioGroup'", RadioGroup.class);
        target.mAlignRadioGroup = Utils.findRequiredViewAsType(source, R.id.fragment_edit_typeset_align_rg, "field 'mAlignRadioGroup'", RadioGroup.class);
        target.mLineHeightMinusBtn = Utils.findRequiredViewAsType(source, R.id.fragment_edit_typeset_line_height_minus_btn, "field 'mLineHeightMinusBtn'", ImageButton.class);
        target.mLineHeightPlusBtn = Utils.findRequiredViewAsType(source, R.id.fragment_edit_typeset_line_height_plus_btn, "field 'mLineHeightPlusBtn'", ImageButton.class);
        target.mSpacingMinusBtn = Utils.findRequiredViewAsType(source, R.id.fragment_edit_typeset_spacing_minus_btn, "field 'mSpacingMinusBtn'", ImageButton.class);
        target.mSpacingPlusBtn = Utils.findRequiredViewAsType(source, R.id.fragment_edit_typeset_spacing_plus_btn, "field 'mSpacingPlusBtn'", ImageButton.class);
    }

    /**
     * The class is not final, so a subclass overriding unbind must call this version, which clears
     * the target and throws if it runs a second time.
     */
    @Override
    @CallSuper
    public void unbind() {
        TypeSettingPanel target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLandVertRadioGroup = null;
        target.mAlignRadioGroup = null;
        target.mLineHeightMinusBtn = null;
        target.mLineHeightPlusBtn = null;
        target.mSpacingMinusBtn = null;
        target.mSpacingPlusBtn = null;
    }
}
