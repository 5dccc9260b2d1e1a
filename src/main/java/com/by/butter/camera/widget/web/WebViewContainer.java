package com.by.butter.camera.widget.web;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layout that hosts the app's web pages; WebAwareLinearLayout measures it apart from its
 * other children.
 */
public class WebViewContainer extends FrameLayout {
    public WebViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
