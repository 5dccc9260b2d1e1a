package com.by.butter.camera.widget.feed;

import android.content.Context;
import android.util.AttributeSet;

import com.by.butter.camera.entity.feed.FeedImage;
import com.by.butter.camera.widget.styled.ButterDraweeView;
import com.bybutter.camera.R;

import app.feed.inject.FeedItemView;

/**
 * A picture of a one-column feed, shown at full width. Its video type (1 picture, 2 live photo,
 * 4 video) is set by the adapter from the view type before the view is first bound.
 */
public class FeedViewItemTilingFull extends FeedItemView<FeedImage> {
    public ButterDraweeView poster;
    public int videoType = 1;

    public FeedViewItemTilingFull(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void initView() {
        poster = findViewById(R.id.item_poster);
        poster.setOnClickListener(v -> openUri(getFeedObject().getUri()));
    }

    @Override
    public void updateContent() {
        FeedImage image = getFeedObject();
        poster.setAspectRatio(image.getAspectRatio());
        poster.setImageUri(image.getPictureSet() == null ? null : image.getPictureSet().getThumbnailUrl(), videoType != 1);
    }
}
