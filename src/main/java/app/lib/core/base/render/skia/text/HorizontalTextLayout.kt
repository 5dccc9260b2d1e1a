/*
 * Draws each line one character at a time along a baseline that steps down by lineHeight, so
 * wordSpacing falls between characters.
 */
package app.lib.core.base.render.skia.text

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout

/** Lines from top to bottom, characters from left to right. */
class HorizontalTextLayout(context: Context) : TextLayout(context) {

    override fun drawLines(canvas: Canvas, paint: Paint) {
        // Ascent is negative, so the first line's top meets bounds.top: top 10 and ascent -40 give
        // baseline 50.
        var baseline = bounds.top - paint.fontMetrics.ascent
        for (line in lines) {
            val widths = FloatArray(line.length)
            paint.getTextWidths(line, widths)
            // Three characters of width 20 with spacing 5 give 60 + 2 × 5 = 70.
            val natural = widths.sum() + wordSpacing * (line.length - 1).coerceAtLeast(0)
            var gap = wordSpacing
            var x = when (alignment) {
                // centerX 200 and natural 70 start at 165.
                Layout.Alignment.ALIGN_CENTER -> bounds.centerX() - natural / 2
                Layout.Alignment.ALIGN_OPPOSITE -> bounds.right - natural
                else -> bounds.left
            }
            // Justified lines ignore alignment and share the spare width among the gaps; a
            // one-character line keeps its alignment.
            if (justified && line.length > 1) {
                x = bounds.left
                gap = (bounds.width() - widths.sum()) / (line.length - 1)
            }
            for (i in line.indices) {
                canvas.drawText(line, i, i + 1, x, baseline, paint)
                x += widths[i] + gap
            }
            baseline += lineHeight
        }
    }
}
