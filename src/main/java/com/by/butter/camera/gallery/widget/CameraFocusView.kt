package com.by.butter.camera.gallery.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The focus ring shown where the preview was touched; it shrinks onto the point and fades.
 */
class CameraFocusView(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet) {

    /** Centres the ring on the touch point, in the parent's coordinates. */
    fun showAt(x: Float, y: Float) {
        animate().cancel()
        translationX = x - left - width / 2f
        translationY = y - top - height / 2f
        visibility = View.VISIBLE
        alpha = 1f
        scaleX = 1.5f
        scaleY = 1.5f
        animate().scaleX(1f).scaleY(1f).setDuration(SHRINK_DURATION_MILLIS).setStartDelay(0)
            .withEndAction { animate().alpha(0f).setStartDelay(HIDE_DELAY_MILLIS).start() }
            .start()
    }

    companion object {
        const val SHRINK_DURATION_MILLIS = 200L
        const val HIDE_DELAY_MILLIS = 800L
    }
}
