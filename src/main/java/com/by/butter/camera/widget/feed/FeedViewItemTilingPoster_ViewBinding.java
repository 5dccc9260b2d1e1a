/*
 * Binds a FeedViewItemTilingPoster's poster, locked tag and video tag views to its fields, and
 * sends clicks on the poster and the video tag to the item's handlers. unbind clears the three
 * fields and both listeners, and it may be called only once.
 */
package com.by.butter.camera.widget.feed;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.styled.ButterDraweeView;

public final class FeedViewItemTilingPoster_ViewBinding implements Unbinder {

    public FeedViewItemTilingPoster target;

    public View viewPoster;

    public View viewVideoTag;

    @UiThread
    public FeedViewItemTilingPoster_ViewBinding(FeedViewItemTilingPoster target) {
        // Searches the item's own view tree for every id.
        this(target, target);
    }

    @UiThread
    public FeedViewItemTilingPoster_ViewBinding(final FeedViewItemTilingPoster target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.item_poster,
                "field 'poster' and method 'onClickPoster$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release'");
        target.poster = Utils.castView(view, R.id.item_poster, "field 'poster'", ButterDraweeView.class);
        viewPoster = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPoster$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release();
            }
        });
        // lockedTag has no click handler, so it gets a typed lookup and no View field here.
        target.lockedTag = Utils.findRequiredViewAsType(source, R.id.item_locked_tag, "field 'lockedTag'", ButterDraweeView.class);
        View view1 = Utils.findRequiredView(source, R.id.item_video_tag,
                "field 'videoTag' and method 'onClickVideoTag$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release'");
        // videoTag is kept as a plain View, so it is stored without a cast.
        target.videoTag = view1;
        viewVideoTag = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickVideoTag$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release();
            }
        });
    }

    @Override
    public void unbind() {
        // A second call finds null here and throws.
        FeedViewItemTilingPoster target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.poster = null;
        target.lockedTag = null;
        target.videoTag = null;

        // Clearing the listeners releases the anonymous classes, which hold the target.
        viewPoster.setOnClickListener(null);
        viewPoster = null;
        viewVideoTag.setOnClickListener(null);
        viewVideoTag = null;
    }
}
