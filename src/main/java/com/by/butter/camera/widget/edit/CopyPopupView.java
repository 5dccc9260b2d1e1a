/*
 * A LinearLayout popup in which batch mode hides the flip child view.
 */
package com.by.butter.camera.widget.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.by.butter.camera.R;

public class CopyPopupView extends LinearLayout {

    public boolean batchMode;

    public CopyPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBatchMode(boolean batchMode) {
        this.batchMode = batchMode;

        // Turning batch mode off leaves the flip view's visibility as it is; the layout must be
        // inflated before this call so that the child can be found.
        if (this.batchMode) {
            findViewById(R.id.tv_flip).setVisibility(View.GONE);
        }
    }
}
