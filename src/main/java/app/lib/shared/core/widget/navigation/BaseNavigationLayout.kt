package app.lib.shared.core.widget.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * A bar of menu items, one selected at a time. Selecting an item, by a tap or by [setSelected],
 * tells the selection listener; a tap on the item already selected tells the reselection one.
 */
open class BaseNavigationLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface OnItemSelectedListener {
        fun onItemSelected(menuItemId: Int)
    }

    interface OnItemReSelectedListener {
        fun onItemReSelected(menuItemId: Int)
    }

    private val items = ArrayList<View>()
    private var selectedListener: OnItemSelectedListener? = null
    private var reSelectedListener: OnItemReSelectedListener? = null

    var selectedIndex = -1
        private set

    /** Adds view as the next menu item; its index is its place among the items. */
    protected fun addItem(view: View) {
        val index = items.size
        items.add(view)
        view.setOnClickListener {
            if (index == selectedIndex) {
                reSelectedListener?.onItemReSelected(index)
            } else {
                setSelected(index)
            }
        }
    }

    fun setSelected(index: Int) {
        selectedIndex = index
        items.forEachIndexed { i, item -> item.isSelected = i == index }
        selectedListener?.onItemSelected(index)
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        selectedListener = listener
    }

    fun setOnItemReSelectedListener(listener: OnItemReSelectedListener?) {
        reSelectedListener = listener
    }
}
