/*
 * Shows the view fully opaque and fades it to transparent over FLASH_DURATION_MILLIS, then sets it
 * GONE.
 */
package com.by.butter.camera.gallery.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * A full-screen white cover flashed when a picture is taken.
 */
class ShutterView(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet) {

    fun flash() {
        // Cancelling skips the earlier fade's end action, so a rapid second flash is not hidden
        // midway.
        animate().cancel()
        visibility = View.VISIBLE
        alpha = 1f
        animate().alpha(0f).setDuration(FLASH_DURATION_MILLIS).withEndAction { visibility = View.GONE }.start()
    }

    companion object {
        const val FLASH_DURATION_MILLIS = 200L
    }
}
