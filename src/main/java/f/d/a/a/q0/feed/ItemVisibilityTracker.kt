package f.d.a.a.q0.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.by.butter.camera.feed.action.FeedActionGate
import app.feed.inject.FeedActionCallback
import kotlin.math.abs

class ItemVisibilityTracker : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(parent: RecyclerView, newState: Int) {
        // While the gate is blocked, no item receives either callback.
        if (FeedActionGate.isBlocked()) return

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            updateItemVisibility(parent)
        }
    }

    private fun updateItemVisibility(parent: RecyclerView) {
        (0 until parent.childCount).asSequence()
            .map { parent.getChildAt(it) }
            .mapNotNull { it as? FeedActionCallback }
            .filter { it.getConcernedView().parent is View } // 没有贴在父 view 上，用户也看不到吧。
            .filter { it.getActionType() != -1 }
            .map {
                // Worked example: a list 1000 tall has its center at 500; an item centered at 300
                // is 200 away, so it scores 300.
                val itemOffsetTop = computeViewOffset(it.getConcernedView(), parent)
                val half = it.getConcernedView().height * 1f / 2 + itemOffsetTop.toFloat()
                val half2 = (parent.height * 1f / 2)
                val distance = abs(half - half2)
                val rawVisibility =
                    if (distance < (parent.height * 1f / 2)) {
                        // Items whose center lies half the list height or more from the list
                        // center score -1.
                        parent.height * 1f / 2 - distance
                    } else {
                        -1f
                    }

                rawVisibility to it
            }
            .sortedByDescending { it.first }.withIndex()
            .forEach { (index, pair) ->
                val f = pair.first
                val action = pair.second

                // Only the single highest-scoring item with a positive score gets
                // onActionPerformed; every other item gets onActionCanceled.
                if (index == 0 && f > 0) {
                    action.onActionPerformed()
                } else {
                    action.onActionCanceled()
                }
            }
    }

    /**
     * The view must sit inside parent, or the cast on the parent chain fails; the sum starts from
     * zero, so the offset is relative to parent.
     */
    private fun computeViewOffset(view: View, parent: View): Int {
        var delta = 0
        var currentView = view
        while (currentView != parent) {
            delta += currentView.top
            currentView = currentView.parent as View
        }
        return delta
    }
}
