/*
 * Reports feed ads on screen when the list stops scrolling: each attached FeedViewItemAd child's
 * frame relative to the list goes into the shared visibleRect, and onAdPresented fires if it
 * overlaps the list bounds.
 */
package f.d.a.a.q0.feed

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import app.common.PasteurLog
import app.view.getFrameTo
import com.by.butter.camera.widget.feed.FeedViewItemAd

class FeedAdScrollListener : RecyclerView.OnScrollListener() {

    val visibleRect = Rect()
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Only the idle state counts, so ads are reported when scrolling stops, not during drags
        // or flings.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val count = recyclerView.childCount
        (0 until count).forEach {
            val child = recyclerView.getChildAt(it)
            if (child !is FeedViewItemAd) return@forEach
            child.getFrameTo(recyclerView, visibleRect)
            if (visibleRect.intersects(0, 0, recyclerView.width, recyclerView.height)) {
                PasteurLog.info(TAG, "onScrollStateChanged: A feed ad is present")
                child.onAdPresented()
            }
        }
    }

    companion object {
        const val TAG = "FeedAdPresentListener"
    }
}
