/*
 * Draws a white ring arc from the top, clockwise, in proportion to a progress out of 100.
 * setProgress either jumps to the value or animates shownProgress toward it, and onDraw always
 * draws shownProgress.
 */
package com.by.butter.camera.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring filled clockwise from the top as far as its progress, 0 to 100. */
class RingProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 4 * resources.displayMetrics.density
    }
    private val bounds = RectF()
    private var animator: ValueAnimator? = null

    private var shownProgress = 0f

    /** With [animate], the ring runs from the progress shown to the new one. */
    fun setProgress(progress: Int, animate: Boolean) {
        // Cancelling first stops an earlier animation from overwriting shownProgress mid-run.
        animator?.cancel()
        if (animate) {
            // Starting from shownProgress means an interrupted animation carries on from the arc
            // on screen, not from the last target.
            animator = ValueAnimator.ofFloat(shownProgress, progress.toFloat()).apply {
                addUpdateListener {
                    shownProgress = it.animatedValue as Float
                    invalidate()
                }
                start()
            }
        } else {
            shownProgress = progress.toFloat()
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Insetting by half the stroke keeps the whole stroke inside the view.
        val inset = paint.strokeWidth / 2
        bounds.set(inset, inset, width - inset, height - inset)
        // For example, 25 sweeps 90 degrees, from the top (-90) to the right.
        canvas.drawArc(bounds, -90f, 360f * shownProgress / 100f, false, paint)
    }
}
