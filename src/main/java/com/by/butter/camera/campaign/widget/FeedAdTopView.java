package com.by.butter.camera.campaign.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The top row of a feed hero ad.
 */
public class FeedAdTopView extends FrameLayout {

    public FeedAdTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
