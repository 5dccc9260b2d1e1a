package app.widget

import android.view.ViewGroup
import android.widget.Scroller
import androidx.recyclerview.widget.RecyclerView
import feed.adapter.BaseRecyclerAdapter

/**
 * Flips a horizontal or vertical list so that one item settles in its middle. The host view calls
 * [computeScroll] from its own computeScroll, which advances the flip frame by frame.
 */
class RecyclerViewFlipper(private val host: ViewGroup, private val recyclerView: RecyclerView) {

    private val scroller = Scroller(host.context)
    private var lastX = 0
    private var lastY = 0

    /** Flips to the adapter position; a position not laid out yet is scrolled to at once. */
    fun flipToPosition(position: Int) {
        val layoutManager = recyclerView.layoutManager ?: return
        val view = layoutManager.findViewByPosition(position)
        if (view == null) {
            recyclerView.scrollToPosition(position)
            return
        }
        val dx = if (layoutManager.canScrollHorizontally()) {
            (view.left + view.right) / 2 - recyclerView.width / 2
        } else 0
        val dy = if (layoutManager.canScrollVertically()) {
            (view.top + view.bottom) / 2 - recyclerView.height / 2
        } else 0
        scroller.forceFinished(true)
        lastX = 0
        lastY = 0
        scroller.startScroll(0, 0, dx, dy)
        host.postInvalidateOnAnimation()
    }

    /** Flips to the adapter position that holds the item; an item the list lacks is ignored. */
    fun flipToItem(item: Any?) {
        val adapter = recyclerView.adapter as? BaseRecyclerAdapter<*, *> ?: return
        val position = (0 until adapter.itemCount).firstOrNull { adapter.getItem(it) == item } ?: return
        flipToPosition(position)
    }

    fun computeScroll() {
        if (!scroller.computeScrollOffset()) {
            return
        }
        recyclerView.scrollBy(scroller.currX - lastX, scroller.currY - lastY)
        lastX = scroller.currX
        lastY = scroller.currY
        host.postInvalidateOnAnimation()
    }
}
