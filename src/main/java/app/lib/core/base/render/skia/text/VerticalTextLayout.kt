package app.lib.core.base.render.skia.text

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint

/** Columns from right to left, characters from top to bottom. */
class VerticalTextLayout(context: Context) : TextLayout(context) {

    override fun drawLines(canvas: Canvas, paint: Paint) {
        val charHeight = paint.fontMetrics.descent - paint.fontMetrics.ascent
        var x = bounds.right - lineHeight
        for (line in lines) {
            var y = bounds.top - paint.fontMetrics.ascent
            for (i in line.indices) {
                canvas.drawText(line, i, i + 1, x, y, paint)
                y += charHeight + wordSpacing
            }
            x -= lineHeight
        }
    }
}
