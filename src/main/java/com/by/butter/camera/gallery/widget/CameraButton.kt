package com.by.butter.camera.gallery.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * The shutter button: a tap takes a picture; where long press is supported, holding it records a
 * video, its ring showing the recorded share of the maximum length. UI status 0 is ready, 1
 * busy, 2 taking a picture; only status 0 takes gestures.
 */
class CameraButton(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet) {

    interface GestureListener {
        fun onClick()
        fun onLongPressStart()
        fun onLongPressEnd()
    }

    var gestureListener: GestureListener? = null

    var supportLongPress = false

    var compactMode = false
        set(value) {
            field = value
            invalidate()
        }

    var uiStatus = 0
        set(value) {
            field = value
            invalidate()
        }

    private var progress = 0f

    private var expanded = false

    private var longPressing = false

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val arcRect = RectF()

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            gestureListener?.onClick()
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            if (supportLongPress) {
                longPressing = true
                gestureListener?.onLongPressStart()
            }
        }
    })

    fun setProgress(progress: Float) {
        this.progress = progress
        invalidate()
    }

    /**
     * Grows the button (recording, or a panel open); a non-null offset moves it by that many
     * pixels down, null keeps its place, and collapsing puts it back.
     */
    fun setExpanded(expanded: Boolean, translation: Float?) {
        this.expanded = expanded
        val scale = if (expanded) EXPANDED_SCALE else 1f
        val animator = animate().scaleX(scale).scaleY(scale)
        if (translation != null) {
            animator.translationY(translation)
        }
        animator.start()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (uiStatus != 0 || !isEnabled) {
            return false
        }
        val handled = detector.onTouchEvent(event)
        if ((event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) && longPressing) {
            longPressing = false
            gestureListener?.onLongPressEnd()
        }
        return handled
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = minOf(width, height) / 2f
        paint.style = Paint.Style.FILL
        paint.color = if (uiStatus == 0) (if (compactMode) Color.WHITE else Color.LTGRAY) else Color.GRAY
        canvas.drawCircle(width / 2f, height / 2f, radius * INNER_RATIO, paint)
        if (progress > 0f) {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = radius * (1 - INNER_RATIO)
            paint.color = Color.RED
            arcRect.set(paint.strokeWidth / 2, paint.strokeWidth / 2, width - paint.strokeWidth / 2, height - paint.strokeWidth / 2)
            canvas.drawArc(arcRect, -90f, 360f * progress, false, paint)
        }
    }

    companion object {
        const val EXPANDED_SCALE = 1.2f
        const val INNER_RATIO = 0.8f
    }
}
