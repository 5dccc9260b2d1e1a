/*
 * Stores the required sounds list of a SoundPanel in its soundsList field. The one-argument
 * constructor searches the panel itself, so the list must be inside the panel when it runs. unbind
 * nulls the field and throws on a second call.
 */
package com.by.butter.camera.widget.edit.sound;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.butter.camera.R;

/**
 * Written by hand in the form of the generated bindings: binds the sound list of the panel.
 */
public class SoundPanel_ViewBinding implements Unbinder {
    public SoundPanel target;

    @UiThread
    public SoundPanel_ViewBinding(SoundPanel target) {
        this(target, target);
    }

    @UiThread
    public SoundPanel_ViewBinding(SoundPanel target, View source) {
        this.target = target;

        target.soundsList = Utils.findRequiredViewAsType(source, R.id.sounds_list, "field 'soundsList'", RecyclerView.class);
    }

    /**
     * A subclass that overrides unbind must call this one, or soundsList stays set.
     */
    @Override
    @CallSuper
    public void unbind() {
        SoundPanel target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.soundsList = null;
    }
}
