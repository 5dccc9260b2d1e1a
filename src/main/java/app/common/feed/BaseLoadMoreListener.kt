package app.common.feed

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import f.d.a.a.q0.feed.LoadMoreListener

/**
 * A [LoadMoreListener] whose subclass says when the list is near enough to its end
 * ([shouldLoadMore], given the last visible and the last position) and loads in [loadMore]. It asks
 * once, then again after [reset]; never after setNoMoreData(true).
 */
abstract class BaseLoadMoreListener(context: Context) : LoadMoreListener(context) {

    private var noMoreData = false
    private var loading = false

    abstract fun loadMore()

    open fun shouldLoadMore(lastVisible: Int, lastItem: Int): Boolean = lastVisible >= lastItem

    fun setNoMoreData(noMoreData: Boolean) {
        this.noMoreData = noMoreData
        setHasMore(!noMoreData)
    }

    override fun onLoadMore() {
        loadMore()
    }

    override fun reset() {
        super.reset()
        loading = false
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (!isEnabled || noMoreData || loading) {
            return
        }
        val itemCount = recyclerView.adapter?.itemCount ?: return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        if (itemCount > 0 && shouldLoadMore(layoutManager.findLastVisibleItemPosition(), itemCount - 1)) {
            loading = true
            onLoadMore()
        }
    }
}
