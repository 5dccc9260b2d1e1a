/*
 * Finds AlbumActivity's views in a root view, assigns them to its fields, and attaches debounced
 * click listeners that call onShare and onBackPressed. The one-argument constructor uses the
 * window's decor view as the root. unbind clears the fields and both listeners, and throws if it
 * is called twice.
 */
package com.by.butter.camera.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.AlbumHeader;
import com.by.butter.camera.widget.activity.ButterAlbumScrollView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class AlbumActivity_ViewBinding implements Unbinder {

    public AlbumActivity target;

    /**
     * The two clickable views are kept so unbind can remove their listeners.
     */
    public View shareButton;
    public View backButton;

    @UiThread
    public AlbumActivity_ViewBinding(AlbumActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlbumActivity_ViewBinding(final AlbumActivity target, View source) {
        this.target = target;
        // The findRequired lookups throw when an id is missing from the layout, and the message
        // names the field or method. A layout without any of these views fails at bind time.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        View view;
        view = Utils.findRequiredView(source, R.id.activity_detail_share_btn, "field 'mShare' and method 'onShare'");
        target.mShare = view;
        shareButton = view;
        // Ignores repeated taps in quick succession, so a double tap on share opens one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShare();
            }
        });
        target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", AlbumHeader.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScrollView'", ButterAlbumScrollView.class);
        target.mCameraButton = Utils.findRequiredViewAsType(source, R.id.menu_camera, "field 'mCameraButton'", FloatingActionButton.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mErrorView = Utils.findRequiredView(source, R.id.error, "field 'mErrorView'");
        // The back button has no field; only its click is bound.
        view = Utils.findRequiredView(source, R.id.title_bar_back, "method 'onBackPressed'");
        backButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackPressed();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the rest makes any later unbind call fail fast instead of
        // touching released views.
        this.target = null;

        target.mViewPager = null;
        target.mShare = null;
        target.mHeader = null;
        target.mScrollView = null;
        target.mCameraButton = null;
        target.mRefreshLayout = null;
        target.mErrorView = null;

        shareButton.setOnClickListener(null);
        shareButton = null;
        backButton.setOnClickListener(null);
        backButton = null;
    }
}
