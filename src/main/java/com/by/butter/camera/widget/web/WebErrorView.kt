package com.by.butter.camera.widget.web

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * What a web page container shows in place of a page that failed to load. It tells its callback
 * how each load ended.
 */
class WebErrorView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface LoadResultCallback {
        fun onLoadFailed(errorCode: Int?, description: String?, failingUrl: String?)
        fun onLoadSucceeded(url: String?)
    }

    private var callback: LoadResultCallback? = null

    /** Whether a load that succeeded hides the view; when not, only its owner hides it. */
    private var autoHide = true

    fun setAutoHide(autoHide: Boolean) {
        this.autoHide = autoHide
    }

    fun setLoadResultCallback(callback: LoadResultCallback?) {
        this.callback = callback
    }

    /** Shows the view for a failed load. */
    fun showError(errorCode: Int?, description: String?, failingUrl: String?) {
        visibility = View.VISIBLE
        callback?.onLoadFailed(errorCode, description, failingUrl)
    }

    /** Hides the view after a load that succeeded. */
    fun onLoadSucceeded(url: String?) {
        if (autoHide) {
            hide()
        }
        callback?.onLoadSucceeded(url)
    }

    fun hide() {
        visibility = View.GONE
    }
}
