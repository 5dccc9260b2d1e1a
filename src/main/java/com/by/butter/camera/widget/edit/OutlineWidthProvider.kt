/*
 * Returns the outline-width dimension in pixels as a Float, for use as a lazy initializer.
 */
package com.by.butter.camera.widget.edit

import android.content.Context
import com.by.butter.camera.R
import app.view.DimenUtils

class OutlineWidthProvider(private val context: Context) : () -> Float {
    override fun invoke(): Float {
        return DimenUtils.getDimensionPixelSize(context, R.dimen.color_view_outline_width).toFloat()
    }
}
