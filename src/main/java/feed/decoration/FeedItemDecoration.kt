package feed.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.view.DimenUtils
import com.bybutter.camera.R

/** Half the poster margin around every item of a feed grid, so neighbours sit one margin apart. */
class FeedItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val space: Int = DimenUtils.getDimensionPixelSize(context, R.dimen.feed_view_item_tilling_poster_margin)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val half = space / 2
        outRect.set(half, half, half, half)
    }
}
