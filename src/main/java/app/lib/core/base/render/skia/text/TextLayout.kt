/*
 * Holds a label's text and style, splits the text into lines and draws the background, the stroke
 * and then the fill on a Canvas, while subclasses place each line in drawLines. The setters only
 * store values, and draw reads them on each call. The order is setText, then layout, then the
 * bounds and style setters, then draw.
 */
package app.lib.core.base.render.skia.text

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.text.Layout
import android.text.TextPaint

/**
 * Lays out a label's text in its bounds and draws it: paragraphs split at line breaks, line
 * spacing and word spacing, alignment (justified stretches the gaps), a filled background, a
 * stroke and a linear gradient. The maker's Skia text renderer stood here; the platform Canvas
 * draws instead (see the README for what that leaves out).
 */
abstract class TextLayout(protected val context: Context) {

    protected var text: String = ""
    /**
     * The caller's TextPaint as given, so the shader that draw sets shows in it.
     */
    protected var paint: TextPaint = TextPaint()
    protected var alignment: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL
    protected var lineSpacing = 1f
    @JvmField protected var wordSpacing = 0f
    @JvmField protected var bounds = RectF()
    @JvmField protected var justified = false
    /**
     * Filled by layout from text; empty until layout runs.
     */
    protected var lines: List<String> = emptyList()
    private var backgroundColor = 0
    private var backgroundPadding = 0f
    private var strokeWidth = 0f
    private var strokeColor = 0
    private var gradientColors: IntArray? = null
    private var gradientEndPoints: FloatArray? = null
    private var gradientPositions: FloatArray? = null

    fun setText(text: String, paint: TextPaint, width: Int, alignment: Layout.Alignment,
                lineSpacing: Float, extra: Float) {
        this.text = text
        this.paint = paint
        this.alignment = alignment
        this.lineSpacing = lineSpacing
    }

    fun layout() {
        // Splits only at \n: "a\nb\n" gives "a", "b" and an empty last line. Without a call after
        // setText, draw uses the old lines.
        lines = text.split("\n")
    }

    fun setWordSpacing(spacing: Float) {
        wordSpacing = spacing
    }

    fun setBounds(rect: RectF) {
        // Copies rect, so later changes to the caller's rectangle don't move the text.
        bounds = RectF(rect)
    }

    fun setJustified(justified: Boolean) {
        this.justified = justified
    }

    fun setBackgroundColor(color: Int) {
        backgroundColor = color
    }

    fun setBackgroundPadding(padding: Float) {
        backgroundPadding = padding
    }

    fun setStrokeWidth(width: Float) {
        strokeWidth = width
    }

    fun setStrokeColor(color: Int) {
        strokeColor = color
    }

    fun setGradientColors(colors: IntArray?) {
        gradientColors = colors
    }

    fun setGradientEndPoints(points: FloatArray?) {
        gradientEndPoints = points
    }

    fun setGradientPositions(positions: FloatArray?) {
        gradientPositions = positions
    }

    fun draw(canvas: Canvas) {
        // Colour 0 means no background.
        if (backgroundColor != 0) {
            val background = Paint(Paint.ANTI_ALIAS_FLAG)
            background.color = backgroundColor
            // Padding widens each side: bounds 0..100 with padding 8 fill -8..108.
            canvas.drawRect(bounds.left - backgroundPadding, bounds.top - backgroundPadding,
                    bounds.right + backgroundPadding, bounds.bottom + backgroundPadding, background)
        }
        val colors = gradientColors
        val points = gradientEndPoints
        // The end points are fractions of bounds, x0 y0 x1 y1: {0,0,1,0} runs left to right. Null
        // positions spread the colours evenly.
        if (colors != null && points != null && colors.size >= 2) {
            paint.shader = LinearGradient(
                    bounds.left + points[0] * bounds.width(), bounds.top + points[1] * bounds.height(),
                    bounds.left + points[2] * bounds.width(), bounds.top + points[3] * bounds.height(),
                    colors, gradientPositions, Shader.TileMode.CLAMP)
        } else {
            // Cleared on each draw so an earlier gradient doesn't stay on the shared paint.
            paint.shader = null
        }
        // The stroke is drawn before the fill, so the fill covers its inner half; its copy drops
        // the shader so that strokeColor shows.
        if (strokeWidth > 0f) {
            val stroke = TextPaint(paint)
            stroke.shader = null
            stroke.style = Paint.Style.STROKE
            stroke.strokeWidth = strokeWidth
            stroke.color = strokeColor
            drawLines(canvas, stroke)
        }
        drawLines(canvas, paint)
    }

    /** Draws each line of [lines] with the paint. */
    protected abstract fun drawLines(canvas: Canvas, paint: Paint)

    /**
     * Descent 10, ascent -40 and spacing 1.5 give 75 per line.
     */
    protected val lineHeight: Float
        get() = (paint.fontMetrics.descent - paint.fontMetrics.ascent) * lineSpacing

    companion object {
        /** CJK ideographs, kana, Hangul and full-width forms take a full square. */
        @JvmStatic
        fun isFullWidth(c: Char): Boolean =
                c in '\u1100'..'\u115F' || c in '\u2E80'..'\uA4CF' || c in '\uAC00'..'\uD7A3' ||
                        c in '\uF900'..'\uFAFF' || c in '\uFE30'..'\uFE4F' || c in '\uFF00'..'\uFF60' ||
                        c in '\uFFE0'..'\uFFE6'

        /**
         * Null or any other value gives ALIGN_NORMAL; only "center" and "right" change it.
         */
        @JvmStatic
        fun alignmentOf(horizontalAlignment: String?): Layout.Alignment = when (horizontalAlignment) {
            "center" -> Layout.Alignment.ALIGN_CENTER
            "right" -> Layout.Alignment.ALIGN_OPPOSITE
            else -> Layout.Alignment.ALIGN_NORMAL
        }
    }
}
