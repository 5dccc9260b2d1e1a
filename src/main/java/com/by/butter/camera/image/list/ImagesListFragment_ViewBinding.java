/*
 * Looks up the images list and its swipe-refresh layout in the fragment's view and stores them in
 * the fragment; unbind clears both and the held fragment.
 */
package com.by.butter.camera.image.list;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.butter.camera.R;

/** Written by hand in the form of the given bindings: ImagesListFragment has none. */
public final class ImagesListFragment_ViewBinding implements Unbinder {
    public ImagesListFragment target;

    @UiThread
    public ImagesListFragment_ViewBinding(ImagesListFragment target, View source) {
        this.target = target;
        // Both lookups throw IllegalStateException if the id is missing or the view there has
        // another type.
        target.list = Utils.findRequiredViewAsType(source, R.id.images_list, "field 'list'", RecyclerView.class);
        target.srLayout = Utils.findRequiredViewAsType(source, R.id.sr_layout, "field 'srLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ImagesListFragment target = this.target;
        // Calling unbind a second time fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.list = null;
        target.srLayout = null;
    }
}
