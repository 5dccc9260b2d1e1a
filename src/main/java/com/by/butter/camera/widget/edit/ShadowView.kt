/*
 * Draws a filled rounded rectangle with a drop shadow, inset by half the start padding so the blur
 * fits inside the view; setting shadowColor rebuilds the shadow and redraws.
 */
package com.by.butter.camera.widget.edit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import butterknife.BindDimen
import butterknife.ButterKnife
import com.by.butter.camera.R
import kotlin.jvm.JvmField

class ShadowView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val shadowPaint =
        Paint().apply {
            style = Paint.Style.FILL
        }

    private val shadowBounds = RectF()

    @BindDimen(
        R.dimen.card_radius_small
    )
    @JvmField
    var radius: Int = 0

    private val shadowRadius
        get() = paddingStart / 2f

    @ColorInt
    var shadowColor: Int = 0
        set(color) {
            field = color
            // The blur is read from the padding only here, so a later padding change doesn't
            // resize the shadow until the colour is set again.
            val radius = shadowRadius
            shadowPaint.setShadowLayer(radius, 0f, 4f, color)
            shadowPaint.color = color
            invalidate()
        }

    init {
        // Draws in a software layer, which renders the paint's shadow layer under the shape.
        setLayerType(LAYER_TYPE_SOFTWARE, shadowPaint)
        ButterKnife.bind(this)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = shadowRadius
        // With paddingStart 16 on a 100x60 view, the blur is 8 and the rectangle spans (8, 8) to
        // (92, 52).
        shadowBounds.set(radius, radius, width - radius, height - radius)
        canvas.drawRoundRect(
            shadowBounds,
            this.radius.toFloat(),
            this.radius.toFloat(),
            shadowPaint
        )
    }
}
