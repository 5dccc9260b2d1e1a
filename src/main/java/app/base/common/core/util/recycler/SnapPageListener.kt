package app.base.common.core.util.recycler

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/**
 * Treats each item of a list as a page: when the list comes to rest after the user's scroll, the
 * item nearest the list's middle is the page, and [onPageSelected] hears of it when it changed.
 */
abstract class SnapPageListener(context: Context) : RecyclerView.OnScrollListener() {

    private var currentPage = 0
    private var dragged = false

    abstract fun onPageSelected(page: Int)

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            dragged = true
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE && dragged) {
            dragged = false
            val page = centerPosition(recyclerView)
            if (page != RecyclerView.NO_POSITION && page != currentPage) {
                currentPage = page
                onPageSelected(page)
            }
        }
    }

    companion object {
        /** The adapter position of the child whose middle is nearest the list's middle. */
        @JvmStatic
        fun centerPosition(recyclerView: RecyclerView): Int {
            val horizontal = recyclerView.layoutManager?.canScrollHorizontally() ?: return RecyclerView.NO_POSITION
            val middle = if (horizontal) recyclerView.width / 2 else recyclerView.height / 2
            var nearest = RecyclerView.NO_POSITION
            var distance = Int.MAX_VALUE
            for (i in 0 until recyclerView.childCount) {
                val child = recyclerView.getChildAt(i)
                val childMiddle = if (horizontal) (child.left + child.right) / 2 else (child.top + child.bottom) / 2
                val d = Math.abs(childMiddle - middle)
                if (d < distance) {
                    distance = d
                    nearest = recyclerView.getChildAdapterPosition(child)
                }
            }
            return nearest
        }
    }
}
