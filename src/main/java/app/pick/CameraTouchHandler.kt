/*
 * While enabled, passes each touch to a GestureDetector. A single tap is reported to the listener
 * with the touched view, and a mostly horizontal fling that began inside bounds becomes a filter
 * switch. The caller sets bounds and enables the handler; until then, touches are not consumed.
 */
package app.pick

import android.content.Context
import android.graphics.Rect
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Touches on the camera preview: a tap inside the bounds focuses there, a horizontal fling
 * switches to the next (leftwards) or previous filter. Does nothing while disabled.
 */
class CameraTouchHandler(context: Context) : View.OnTouchListener {

    interface TouchListener {
        fun onTouch(view: View, event: MotionEvent)
        fun onRequestSwitchFilter(next: Boolean)
    }

    var listener: TouchListener? = null

    var isEnabled = false

    private val bounds = Rect()

    private var touchedView: View? = null

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Claiming the down event keeps the gesture's later events coming, so the detector can see
        // it through to a tap or a fling.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val view = touchedView ?: return false
            listener?.onTouch(view, e)
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // A fling counts only when its horizontal speed beats the vertical one: velocityX -900
            // with velocityY 300 switches to the next filter, while 300 against -900 does nothing.
            if (e1 == null || !bounds.contains(e1.x.toInt(), e1.y.toInt()) || abs(velocityX) <= abs(velocityY)) {
                return false
            }
            listener?.onRequestSwitchFilter(velocityX < 0)
            return true
        }
    })

    fun setBounds(rect: Rect) {
        bounds.set(rect)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }
        touchedView = v
        return detector.onTouchEvent(event)
    }
}
