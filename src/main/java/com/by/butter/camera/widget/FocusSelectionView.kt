package com.by.butter.camera.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The focus point of an adjustment that works around one spot of the picture (a single-adjustment
 * effect such as the vignette): a ring the user drags over the picture while the adjustment is
 * open. The point is kept as fractions of the view's width and height.
 */
class FocusSelectionView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var focusX = 0.5f
        private set
    var focusY = 0.5f
        private set

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.displayMetrics.density * 2
        color = 0xFFFFFFFF.toInt()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = Math.min(width, height) / 6f
        canvas.drawCircle(focusX * width, focusY * height, radius, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (width == 0 || height == 0) {
            return false
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                focusX = (event.x / width).coerceIn(0f, 1f)
                focusY = (event.y / height).coerceIn(0f, 1f)
                invalidate()
            }
        }
        return true
    }
}
