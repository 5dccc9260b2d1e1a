/*
 * Sets the spacing around feed cards in a staggered grid. Every side gets half the configured
 * margin and the outer column edges get another half. Items spanning both columns, the item below
 * them, banner-type feeds and the first row then adjust those values. Header and footer positions
 * of a FeedAdapter get no offset.
 */
package feed.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.view.DimenUtils
import com.bybutter.camera.R
import feed.adapter.FeedAdapter

internal class StaggeredItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    companion object {
        const val TAG = "StaggeredItemDecoration"
    }

    private val space: Int by lazy {
        DimenUtils.getDimensionPixelSize(context, R.dimen.feed_view_item_tilling_poster_margin)
    }

    /**
     * Example: a margin of 20 gives a half of 10, so a left-column item gets left 20, right 10,
     * top 10 and bottom 10.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)

        var self = position
        var spanSize = 0
        var nextSpanSize = 0
        var feedType: String? = null

        parent.adapter.let {
            val adapter = when {
                it is FeedAdapter -> it
                else -> null
            }
            if (adapter != null) {
                if (adapter.isHeaderPosition(position) || adapter.isFooterPosition(position)) {
                    return
                }
                // Feed index without headers; it is used for the next-item lookup and for the
                // first-row test.
                self = position - adapter.headerCount

                feedType = adapter.getFeed(self)?.feedType

                // span 为 0 或大于 1 时横跨两栏
                val span = adapter.getFeed(self)?.span ?: 1
                // Span 1 or a negative value keeps one column (0), while 0 or above 1 spans both
                // (1); a missing feed counts as span 1.
                spanSize = if (span <= 1 && span != 0) 0 else 1
                val nextSpan = adapter.getFeed(self + 1)?.span ?: 1
                nextSpanSize = if (nextSpan <= 1 && nextSpan != 0) 0 else 1
            }
        }
        val half = space / 2

        outRect.top = half
        outRect.bottom = half
        outRect.left = half
        outRect.right = half

        with(view.layoutParams as StaggeredGridLayoutManager.LayoutParams) {
            if (spanIndex == 0) {
                outRect.left += half
            } else {
                outRect.right += half
            }
            // 横跨左右两栏的时候
            if (spanSize != 0) {
                // 添加右边距
                outRect.right += half
                // 下一项也横跨两栏时去掉下边距
                if (nextSpanSize != 0) {
                    // Consecutive full-width items get no bottom gap, so only the next item's top
                    // half separates them.
                    outRect.bottom = 0
                }

                if (feedType.isBannerFeedType()) {
                    // 重新设置两边边距
                    outRect.left = 0
                    // Full-width banner-type feeds run edge to edge.
                    outRect.right = 0
                }
            }
            (parent.layoutManager as StaggeredGridLayoutManager).apply {
                // 第一行
                if (self < spanCount && (spanIndex == self || self == 0)) {
                    // A first-row item whose column matches its index, or the very first feed,
                    // gets an extra top half; a leading banner gets no top gap.
                    outRect.top += half
                    if (self == 0 && feedType.isBannerFeedType()) {
                        outRect.top = 0
                    }
                }
            }
        }
    }

    private fun String?.isBannerFeedType(): Boolean {
        return this == "banner" || this == "miniBanner" || this == "interactiveCard"
    }
}
