package f.d.a.a.q0.feed

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Asks for the next page once the list shows its last item: [onLoadMore] runs once, and again
 * when the list has grown since (or after [reset]); not while disabled or after setHasMore(false).
 */
abstract class LoadMoreListener(context: Context) : RecyclerView.OnScrollListener() {

    var isEnabled = true

    private var hasMore = true
    private var loading = false
    private var countAtLoad = 0

    abstract fun onLoadMore()

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    /** Lets the next reach of the end ask again. */
    fun reset() {
        loading = false
        countAtLoad = 0
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val itemCount = recyclerView.adapter?.itemCount ?: return
        // The page asked for has arrived once the list has grown.
        if (loading && itemCount > countAtLoad) {
            loading = false
        }
        if (!isEnabled || !hasMore || loading) {
            return
        }
        val lastVisible = when (val layoutManager = recyclerView.layoutManager) {
            is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
            is StaggeredGridLayoutManager -> layoutManager.findLastVisibleItemPositions(null).maxOrNull() ?: -1
            else -> -1
        }
        if (itemCount > 0 && lastVisible >= itemCount - 1) {
            loading = true
            countAtLoad = itemCount
            onLoadMore()
        }
    }
}
