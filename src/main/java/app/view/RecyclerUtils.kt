package app.view

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import feed.adapter.FeedAdapter

object RecyclerUtils {
    /** Sets a feed list up: the list keeps its size as its items change, and draws no overscroll glow. */
    @JvmStatic
    fun setup(recyclerView: RecyclerView) {
        recyclerView.setHasFixedSize(true)
        recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
    }

    /** The list scrolls only as far as the finger moves it: flings are swallowed. */
    @JvmStatic
    fun disableFling(recyclerView: RecyclerView) {
        recyclerView.onFlingListener = object : RecyclerView.OnFlingListener() {
            override fun onFling(velocityX: Int, velocityY: Int): Boolean = true
        }
    }

    /**
     * Lays a feed list out in as many columns as its adapter's layout mode has; headers and the
     * footer span them all.
     */
    @JvmStatic
    fun initLayout(recyclerView: RecyclerView) {
        val adapter = recyclerView.adapter as? FeedAdapter
        val spanCount = adapter?.layoutMode?.spanCount ?: 1
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, spanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int =
                        if (adapter != null && (adapter.isHeaderPosition(position) || adapter.isFooterPosition(position))) spanCount else 1
            }
        }
    }
}
