package com.by.butter.camera.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * The editor's root: a CoordinatorLayout (the contextual editor is a bottom sheet in it) that
 * tells its host of every touch going down, before any child handles it.
 */
class CoordinatorLayoutEx(context: Context, attrs: AttributeSet?) : CoordinatorLayout(context, attrs) {

    /** Called with each touch that goes down anywhere in this layout. */
    var onTouchDown: (() -> Unit)? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            onTouchDown?.invoke()
        }
        return super.dispatchTouchEvent(ev)
    }
}
