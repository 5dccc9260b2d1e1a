package com.by.butter.camera.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The ring over a font's cell while it downloads: progress (0-100) sweeps the ring; status is the
 * download state the panel hands it (1 downloading, 2 done, 3 failed).
 */
class FontProgressView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : View(context, attrs) {

    var status = 0
        set(value) {
            field = value
            invalidate()
        }

    var progress = 0
        set(value) {
            field = value.coerceIn(0, 100)
            invalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
        color = Color.WHITE
    }

    private val oval = RectF()

    override fun onDraw(canvas: Canvas) {
        val inset = paint.strokeWidth
        oval.set(inset, inset, width - inset, height - inset)
        canvas.drawArc(oval, -90f, 360f * progress / 100, false, paint)
    }
}
