package com.by.butter.camera.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The row at the end of a list that shows while its next page loads. */
class LoadingFooter(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }
}
