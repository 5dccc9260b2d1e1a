/*
 * Looks up the fragment's list and empty view in source when constructed and stores them on the
 * fragment; unbind clears them again and may run only once.
 */
package com.by.butter.camera.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.TrackedRecyclerView;

/** Written by hand in the form of the given bindings: AlbumActivity.AlbumFragment has none. */
public final class AlbumActivity$AlbumFragment_ViewBinding implements Unbinder {
    public AlbumActivity.AlbumFragment target;

    @UiThread
    public AlbumActivity$AlbumFragment_ViewBinding(AlbumActivity.AlbumFragment target, View source) {
        this.target = target;
        // findRequiredView throws when the id is missing, naming the field in its message.
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", TrackedRecyclerView.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    }

    @Override
    public void unbind() {
        AlbumActivity.AlbumFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the fields are cleared, so the binding no longer holds
        // the fragment.
        this.target = null;
        target.mList = null;
        target.mEmptyView = null;
    }
}
