package com.by.butter.camera.widget.styled

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import app.widget.LoopViewPager

/**
 * The looping pager of the feed's banners: swiping can be turned off, and a tap (a touch that
 * does not drag) reports the data position of the banner shown.
 */
class BannerViewPager(context: Context, attrs: AttributeSet?) : LoopViewPager(context, attrs) {

    private var scrollable = true
    private var onSingleTouch: ((Int) -> Unit)? = null

    private val tapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            if (dataCount > 0) {
                onSingleTouch?.invoke(currentDataPosition)
            }
            return true
        }
    })

    fun setScrollable(scrollable: Boolean) {
        this.scrollable = scrollable
    }

    fun setOnSingleTouch(listener: (Int) -> Unit) {
        onSingleTouch = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = scrollable && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        tapDetector.onTouchEvent(ev)
        return if (scrollable) super.onTouchEvent(ev) else true
    }
}
