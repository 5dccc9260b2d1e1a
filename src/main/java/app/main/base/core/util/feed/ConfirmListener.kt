package app.main.base.core.util.feed

import android.content.Context
import app.widget.feed.RecyclerItemClickListener

/**
 * Hears a tap that picks an item of a RecyclerView, with the item's adapter position.
 */
abstract class ConfirmListener(context: Context) : RecyclerItemClickListener(context) {

    abstract fun onConfirm(pos: Int)

    override fun onItemClick(position: Int) {
        onConfirm(position)
    }
}
