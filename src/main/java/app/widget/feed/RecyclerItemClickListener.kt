/*
 * Feeds each touch that lands on an item to a gesture detector and, on a single tap, hands on that
 * item's adapter position. It never claims the touch, so the list keeps scrolling and its children
 * keep their own clicks.
 */
package app.widget.feed

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Hears single taps on a RecyclerView's items and hands on the adapter position of the tapped one.
 */
abstract class RecyclerItemClickListener(context: Context) : RecyclerView.SimpleOnItemTouchListener() {

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true makes the detector's onTouchEvent report true on the up event of a single
        // tap.
        override fun onSingleTapUp(e: MotionEvent): Boolean = true
    })

    abstract fun onItemClick(position: Int)

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val child = rv.findChildViewUnder(e.x, e.y) ?: return false
        if (detector.onTouchEvent(e)) {
            val position = rv.getChildAdapterPosition(child)
            // NO_POSITION comes back for a child being removed or while adapter changes wait for
            // layout; such taps are dropped.
            if (position != RecyclerView.NO_POSITION) {
                onItemClick(position)
            }
        }
        return false
    }
}
