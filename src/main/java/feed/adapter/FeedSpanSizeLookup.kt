package feed.adapter

import androidx.recyclerview.widget.GridLayoutManager

/** In a grid of the adapter's layout mode, headers and the footer take a whole row, items one cell. */
class FeedSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    private var adapter: FeedAdapter? = null

    fun setAdapter(adapter: FeedAdapter) {
        this.adapter = adapter
    }

    override fun getSpanSize(position: Int): Int {
        val adapter = adapter ?: return 1
        return if (adapter.isHeaderPosition(position) || position == adapter.itemCount - 1) {
            adapter.layoutMode.spanCount
        } else {
            1
        }
    }
}
