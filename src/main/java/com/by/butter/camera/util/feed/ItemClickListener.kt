/*
 * Reports a quick tap on a RecyclerView row to onItemClick with that row's adapter position, by
 * passing every touch the list sees to a GestureDetector.
 */
package com.by.butter.camera.util.feed

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports a single tap on a RecyclerView item by its adapter position.
 */
abstract class ItemClickListener(context: Context) : RecyclerView.SimpleOnItemTouchListener() {

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean = true
    })

    abstract fun onItemClick(position: Int)

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (detector.onTouchEvent(e)) {
            // The detector answers true only on the up event of a single tap. A tap between rows,
            // or on a row with no adapter position, is dropped.
            val child = rv.findChildViewUnder(e.x, e.y) ?: return false
            val position = rv.getChildAdapterPosition(child)
            if (position != RecyclerView.NO_POSITION) {
                onItemClick(position)
            }
        }
        // This always returns false, so taps are never taken away from the rows or from scrolling.
        return false
    }
}
