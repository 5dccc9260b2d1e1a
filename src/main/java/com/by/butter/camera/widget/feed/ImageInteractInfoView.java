package com.by.butter.camera.widget.feed;

import android.content.Context;
import android.util.AttributeSet;

import com.by.butter.camera.entity.feed.FeedImage;

/**
 * The counts of an artwork with the artwork's own text above them.
 */
public class ImageInteractInfoView extends InteractInfoView {

    public ImageInteractInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFeedImage(FeedImage feedImage) {
        footerContent.setText(feedImage.getContent());
        footerContent.setVisibility(feedImage.getContent() == null || feedImage.getContent().isEmpty() ? GONE : VISIBLE);
    }
}
