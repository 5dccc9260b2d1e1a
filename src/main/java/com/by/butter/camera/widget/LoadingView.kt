package com.by.butter.camera.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The progress shown in the middle of a list while its first page loads; hidden once finished. */
class LoadingView(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs) {

    fun startLoading() {
        setFinished(false)
    }

    fun setFinished(finished: Boolean) {
        visibility = if (finished) GONE else VISIBLE
    }
}
