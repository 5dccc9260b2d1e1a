/*
 * Looks up the button bar, confirm view and panel container inside the source view, casting the
 * two containers to ViewGroup, and reads the editor height dimension in pixels into the target.
 * unbind clears the three view fields again.
 */
package com.by.butter.camera.widget.edit.panel;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.butter.camera.R;

public class ContextualEditor_ViewBinding implements Unbinder {
    public ContextualEditor target;

    @UiThread
    public ContextualEditor_ViewBinding(ContextualEditor target) {
        this(target, target);
    }

    @UiThread
    public ContextualEditor_ViewBinding(ContextualEditor target, View source) {
        this.target = target;

        // Each required lookup throws when its id is missing from the layout.
        target.mButtonBar = Utils.findRequiredViewAsType(source, R.id.button_bar, "field 'mButtonBar'", ViewGroup.class);
        target.mConfirm = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm'");
        target.mPanelContainer = Utils.findRequiredViewAsType(source, R.id.panel_container, "field 'mPanelContainer'", ViewGroup.class);
        target.mEditorNormalHeight = source.getContext().getResources().getDimensionPixelSize(R.dimen.contextual_editor_height);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContextualEditor target = this.target;
        // Clearing target first makes a second unbind throw; the height field is a primitive and
        // keeps its value.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mButtonBar = null;
        target.mConfirm = null;
        target.mPanelContainer = null;
    }
}
