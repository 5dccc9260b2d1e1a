/*
 * Binds BubblePanel's mBubbles field to the view with id bubbles, and fails if that view is
 * missing or is not a RecyclerView. unbind clears the field again.
 */
package com.by.butter.camera.widget.edit.panel;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.by.butter.camera.R;

import butterknife.internal.Utils;

public class BubblePanel_ViewBinding implements Unbinder {
	public BubblePanel target;

	@UiThread
	public BubblePanel_ViewBinding(BubblePanel target) {
		this(target, target);
	}

	@UiThread
	public BubblePanel_ViewBinding(BubblePanel target, View source) {
		this.target = target;

		target.mBubbles = Utils.findRequiredViewAsType(source, R.id.bubbles, "field 'mBubbles'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		BubblePanel target = this.target;
		// unbind can succeed only once; after the first call target is null and a second call
		// throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mBubbles = null;
	}
}
