package com.by.butter.camera.widget.profile

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.NestedScrollingParent
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.by.butter.camera.widget.edit.ButterAppBar

/**
 * The profile page's body: its header (the [ButterAppBar]) over the tabs' lists. Scrolling the
 * current list up first moves the header up, until only its last row (the tabs) shows; pulling
 * the list down at its top brings the header back and then past its place, and letting go there
 * refreshes the page. The other children move with the header.
 */
class ProfileView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), NestedScrollingParent {

    interface OnRefreshListener {
        fun onRefresh()

        fun onLoadStart()
    }

    private var onRefreshListener: OnRefreshListener? = null
    private var currentRecyclerView: RecyclerView? = null
    private val refreshDistance = 64 * resources.displayMetrics.density

    private val header: View?
        get() = (0 until childCount).map { getChildAt(it) }.firstOrNull { it is ButterAppBar }

    /** How far the header may move up: all of it but its last row. */
    private val collapseRange: Float
        get() {
            val header = header as? ButterAppBar ?: return 0f
            val lastRow = if (header.childCount > 0) header.getChildAt(header.childCount - 1).height else 0
            return (header.height - lastRow).toFloat()
        }

    fun setOnRefreshListener(listener: OnRefreshListener) {
        onRefreshListener = listener
    }

    /** The list whose scrolling moves the header: the one of the tab shown. */
    fun setCurrentRecyclerView(recyclerView: RecyclerView) {
        currentRecyclerView = recyclerView
    }

    /** How far the page is scrolled from its top: the header's move plus the current list's scroll. */
    fun getPositionToTop(): Int {
        val headerOffset = header?.let { -it.y.coerceAtMost(0f) } ?: 0f
        return headerOffset.toInt() + (currentRecyclerView?.computeVerticalScrollOffset() ?: 0)
    }

    fun scrollToTop() {
        currentRecyclerView?.scrollToPosition(0)
        moveHeader(0f)
    }

    private fun moveHeader(y: Float) {
        val header = header ?: return
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child === header) header.y = y else child.translationY = y
        }
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int): Boolean =
            axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        val y = header?.y ?: return
        // Up: the header goes up (back from a pull first) before the list scrolls.
        if (dy <= 0 || y <= -collapseRange) return
        val newY = (y - dy).coerceAtLeast(-collapseRange)
        consumed[1] = (y - newY).toInt()
        moveHeader(newY)
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) {
        val y = header?.y ?: return
        // What the list could not scroll down (it is at its top) moves the header down; past its
        // place at half the pull.
        if (dyUnconsumed < 0) {
            moveHeader(if (y < 0) (y - dyUnconsumed).coerceAtMost(0f) else y - dyUnconsumed / 2f)
        }
    }

    override fun onStopNestedScroll(child: View) {
        val y = header?.y ?: return
        if (y <= 0) return
        if (y >= refreshDistance) {
            onRefreshListener?.onLoadStart()
            onRefreshListener?.onRefresh()
        }
        moveHeader(0f)
    }
}
