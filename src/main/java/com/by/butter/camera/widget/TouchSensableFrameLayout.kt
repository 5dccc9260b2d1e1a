package com.by.butter.camera.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.app.client.core.view.TouchEvents

/**
 * A FrameLayout that tells a listener about every touch on it or its children, before the children
 * get it; the touch itself goes on as usual.
 */
class TouchSensableFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        FrameLayout(context, attrs) {

    private var interceptListener: TouchEvents.InterceptListener? = null

    fun setOnInterceptTouchListener(listener: TouchEvents.InterceptListener?) {
        interceptListener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        interceptListener?.onIntercept(ev)
        return super.onInterceptTouchEvent(ev)
    }
}
