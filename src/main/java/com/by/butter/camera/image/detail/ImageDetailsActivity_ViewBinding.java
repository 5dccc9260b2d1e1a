/*
 * Binds an ImageDetailsActivity. The fragment_root container goes into the target's root field,
 * and the title bar back view sends debounced clicks to onBackPressed. unbind undoes both and
 * throws if it is called twice.
 */
package com.by.butter.camera.image.detail;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.butter.camera.R;

public final class ImageDetailsActivity_ViewBinding implements Unbinder {
    public ImageDetailsActivity target;

    public View backButtonView;

    @UiThread
    public ImageDetailsActivity_ViewBinding(ImageDetailsActivity target) {
        // An activity is not a View, so the window's decor view serves as the search root. The
        // content view must already be set when this runs, or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImageDetailsActivity_ViewBinding(final ImageDetailsActivity target, View source) {
        this.target = target;

        target.root = Utils.findRequiredViewAsType(source, R.id.fragment_root, "field 'root'", ViewGroup.class);
        View view = Utils.findRequiredView(source, R.id.title_bar_back, "method 'onBackPressed'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        ImageDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;

        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
