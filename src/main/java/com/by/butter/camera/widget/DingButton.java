package com.by.butter.camera.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The ding (repost) button of a feed picture.
 */
public class DingButton extends AppCompatImageView {

    public DingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
