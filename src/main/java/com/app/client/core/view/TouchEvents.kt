package com.app.client.core.view

import android.view.MotionEvent

/** Listeners of touches that a container sees before its children do. */
object TouchEvents {

    interface InterceptListener {
        fun onIntercept(motionEvent: MotionEvent)
    }
}
