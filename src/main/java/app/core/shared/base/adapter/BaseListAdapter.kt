package app.core.shared.base.adapter

import android.content.Context
import android.widget.BaseAdapter

/**
 * A ListView adapter over a list of items; subclasses make the rows.
 */
abstract class BaseListAdapter<T>(val context: Context) : BaseAdapter() {

    var items: List<T> = emptyList()

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): T = items[position]

    override fun getItemId(position: Int): Long = position.toLong()
}
