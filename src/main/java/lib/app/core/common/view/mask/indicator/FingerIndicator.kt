package lib.app.core.common.view.mask.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import app.view.DimenUtils

/**
 * The ring drawn under the finger while a mask is painted, so the stroke's place can be seen.
 */
class FingerIndicator(context: Context) {

    private val radius = DimenUtils.dpToPx(context, 24f).toFloat()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = DimenUtils.dpToPx(context, 2f).toFloat()
        color = Color.WHITE
    }

    fun draw(canvas: Canvas, x: Float, y: Float) {
        canvas.drawCircle(x, y, radius, paint)
    }
}
