/*
 * Fills a FeedViewItemBanner from a source view: the required banner pager goes into
 * bannerViewPager and the banner_aspect_ratio integer resource into bannerAspectRatio. unbind only
 * drops the binding's own reference, so the banner keeps both values.
 */
package com.by.butter.camera.widget.feed;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.styled.BannerViewPager;

/** Written by hand in the form of the given bindings: FeedViewItemBanner has none. */
public final class FeedViewItemBanner_ViewBinding implements Unbinder {
    public FeedViewItemBanner target;

    @UiThread
    public FeedViewItemBanner_ViewBinding(FeedViewItemBanner target, View source) {
        this.target = target;
        target.bannerViewPager = Utils.findRequiredViewAsType(source, R.id.banner_view_pager, "field 'bannerViewPager'", BannerViewPager.class);
        target.bannerAspectRatio = source.getContext().getResources().getInteger(R.integer.banner_aspect_ratio);
    }

    @Override
    public void unbind() {
        // A second unbind throws here, because the first one nulled target.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
    }
}
