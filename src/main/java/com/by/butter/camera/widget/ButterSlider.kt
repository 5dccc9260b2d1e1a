/*
 * A horizontal slider whose value is always clamped to [0, max]. Both setValue and dragging go
 * through updateValue, which clamps, redraws and reports the value. Drawing maps the value and
 * anchorValue across the width between the paddings: a grey track, a white fill up to the value, a
 * small anchor dot and the thumb.
 */
package com.by.butter.camera.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A horizontal slider from 0 to max, with an anchor mark (the default value). Dragging it
 * reports values with fromUser set; setValue reports them without.
 */
class ButterSlider(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet) {

    interface ValueCallback {
        fun onValueChanged(value: Float, fromUser: Boolean)
    }

    var callback: ValueCallback? = null

    var max = DEFAULT_MAX
        set(value) {
            field = value
            invalidate()
        }

    var anchorValue = 0f
        set(value) {
            field = value
            invalidate()
        }

    private var current = 0f

    val value: Float
        get() = current

    /** The value as a share of max, in [0, 1]. */
    val percentage: Float
        get() = if (max > 0f) value / max else 0f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setValue(value: Float) {
        updateValue(value, false)
    }

    private fun updateValue(value: Float, fromUser: Boolean) {
        // Clamping keeps percentage within [0, 1] for the fill and the thumb.
        current = value.coerceIn(0f, max)
        invalidate()
        callback?.onValueChanged(current, fromUser)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // This stops a scrolling parent from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                // The track is at least 1 to avoid dividing by zero. For example, with width 220
                // and padding 10 on each side, the track is 200, and a touch at x = 110 gives 100
                // / 200 * 100 = 50. A touch left of the padding goes negative and clamps to 0.
                val track = (width - paddingLeft - paddingRight).coerceAtLeast(1)
                updateValue((event.x - paddingLeft) / track * max, true)
            }
        }
        // Returning true keeps the rest of the gesture coming to this view, even for actions it
        // ignores.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val track = (width - paddingLeft - paddingRight).toFloat()
        val y = height / 2f
        paint.strokeWidth = TRACK_WIDTH
        paint.color = Color.LTGRAY
        canvas.drawLine(paddingLeft.toFloat(), y, paddingLeft + track, y, paint)
        paint.color = Color.WHITE
        canvas.drawLine(paddingLeft.toFloat(), y, paddingLeft + track * percentage, y, paint)
        // The guard skips the anchor dot when max is 0, since its position divides by max.
        if (max > 0f) {
            canvas.drawCircle(paddingLeft + track * anchorValue / max, y, TRACK_WIDTH, paint)
        }
        canvas.drawCircle(paddingLeft + track * percentage, y, THUMB_RADIUS, paint)
    }

    companion object {
        const val DEFAULT_MAX = 100f
        const val TRACK_WIDTH = 4f
        const val THUMB_RADIUS = 16f
    }
}
