package com.by.butter.camera.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Senses touches while its view is visible: a touch that goes down anywhere in the
 * CoordinatorLayout outside the view asks a [Dismissible] view to dismiss itself. The touch
 * itself goes on to whatever lies under it.
 */
class VisibilitySensableBehavior<V : View>(context: Context, attrs: AttributeSet?) :
    CoordinatorLayout.Behavior<V>(context, attrs) {

    interface Dismissible {
        fun dismiss()
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN && child.visibility == View.VISIBLE &&
            !parent.isPointInChildBounds(child, ev.x.toInt(), ev.y.toInt())
        ) {
            (child as? Dismissible)?.dismiss()
        }
        return false
    }
}
