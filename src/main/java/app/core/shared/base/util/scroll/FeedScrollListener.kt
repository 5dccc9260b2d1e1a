package app.core.shared.base.util.scroll

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.base.common.core.util.recycler.SnapPageListener

/**
 * Hears where a list settles: when it comes to rest after the user's scroll, [onPositionSettled]
 * gets the adapter position of the item nearest the list's middle.
 */
abstract class FeedScrollListener(context: Context) : RecyclerView.OnScrollListener() {

    private var dragged = false

    abstract fun onPositionSettled(position: Int)

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            dragged = true
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE && dragged) {
            dragged = false
            val position = SnapPageListener.centerPosition(recyclerView)
            if (position != RecyclerView.NO_POSITION) {
                onPositionSettled(position)
            }
        }
    }
}
