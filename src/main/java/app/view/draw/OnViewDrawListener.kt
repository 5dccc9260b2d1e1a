package app.view.draw

import android.graphics.Canvas
import android.view.View

/**
 * Draws on top of a view, after the view has drawn itself.
 */
interface OnViewDrawListener {
    fun draw(view: View, canvas: Canvas)
}
