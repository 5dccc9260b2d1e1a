/*
 * A LinearLayout that tells one registered listener when its vertical position changes, whether it
 * is moved by offsetTopAndBottom or by setY. The listener takes no arguments, so it must read the
 * new position from the view itself.
 */
package com.by.butter.camera.widget.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ButterAppBar extends LinearLayout {

    public static final String TAG = "ButterAppBar";

    public OnOffsetChangedListener offsetListener;

    public interface OnOffsetChangedListener {
        void onOffsetChanged();
    }

    public ButterAppBar(Context context) {
        super(context);
    }

    public ButterAppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void offsetTopAndBottom(int offset) {
        // The super call runs first, so the listener sees the view already moved.
        super.offsetTopAndBottom(offset);

        if (offsetListener != null) {
            offsetListener.onOffsetChanged();
        }
    }

    public void setOnOffsetListener(OnOffsetChangedListener listener) {
        this.offsetListener = listener;
    }

    @Override
    public void setY(float y) {
        super.setY(y);

        if (offsetListener != null) {
            offsetListener.onOffsetChanged();
        }
    }
}
