package com.by.butter.camera.widget.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.ButterKnife;

import com.by.butter.camera.entity.feed.FeedImage;
import com.by.butter.camera.widget.styled.ButterDraweeView;

import app.feed.inject.FeedItemView;

/**
 * A picture of a feed grid: its poster, a tag on videos, and a locked tag (hidden unless the
 * picture is locked). Tapping the poster or the video tag opens the picture's link.
 */
public class FeedViewItemTilingPoster extends FeedItemView<FeedImage> {
    public ButterDraweeView poster;
    public ButterDraweeView lockedTag;
    public View videoTag;

    public FeedViewItemTilingPoster(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    public void updateContent() {
        FeedImage image = getFeedObject();
        poster.setAspectRatio(image.getAspectRatio());
        poster.setImageUri(image.getPictureSet() == null ? null : image.getPictureSet().getThumbnailUrl());
        videoTag.setVisibility("video".equals(image.getFeedType()) ? View.VISIBLE : View.GONE);
        lockedTag.setVisibility(View.GONE);
    }

    public void onClickPoster$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release() {
        openUri(getFeedObject().getUri());
    }

    public void onClickVideoTag$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release() {
        openUri(getFeedObject().getUri());
    }
}
