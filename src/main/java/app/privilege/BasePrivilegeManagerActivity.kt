/*
 * Shows a list of privileges in one RecyclerView, split into three ordered groups (selected,
 * deselected awaiting restore, and available), optionally below a header that holds a restore
 * button. Subclasses supply the data and call setPrivileges, which puts each entry into a group
 * using the isSelectedIn, isDeselectedIn and isAvailableIn checks. The adapter maps flat positions
 * to the group lists through headerOffset. Restoring enqueues a download plan and opens a
 * DownloadDialog, whose onAction callback moves one item from deselected back to the top of
 * selected, while the busy flag gates the restore and download buttons. Drag handles reorder
 * selectedItems, and onStop reports the final order to applyPositionMap.
 */
package app.privilege

import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.activity.BaseActivity
import app.common.PasteurLog
import app.common.toast.ToastUtils
import f.d.a.a.dialog.DownloadDialog
import app.download.model.Downloadable
import app.download.schema.DownloadManager
import app.download.schema.DownloadTask
import app.util2.IntentFactory
import com.by.butter.camera.entity.privilege.Privilege
import com.by.butter.camera.widget.styled.ButterDraweeView
import com.bybutter.camera.R
import java.util.Collections

abstract class BasePrivilegeManagerActivity<T> : BaseActivity() where T : Downloadable, T : Privilege {
    companion object {
        const val TAG = "BasePrivilegeManagerActivity"

        /**
         * View types returned by getItemViewType; TYPE_INVALID is for a position past all three
         * lists, and getPrivilegeAt returns null for it and for TYPE_HEADER.
         */
        const val TYPE_INVALID = -1
        const val TYPE_HEADER = 0
        const val TYPE_ACTIVE = 1
        const val TYPE_INACTIVE = 2
        const val TYPE_PENDING = 3
        const val TYPE_AVAILABLE = 4
    }

    /**
     * The three groups in display order: adapter positions run header (if shown), then
     * selectedItems, then deselectedItems, then availableItems, and every notify call below
     * computes its index from this layout.
     */
    private val selectedItems = mutableListOf<T>()
    private val deselectedItems = mutableListOf<T>()
    private val availableItems = mutableListOf<T>()

    private val swipeRefresh by lazy { findViewById<SwipeRefreshLayout>(R.id.swipe) }

    lateinit var inflater: LayoutInflater
    private var restoreButton: Button? = null

    /**
     * Becomes true only once setPrivileges receives both lists; it shifts every item position by
     * one through headerOffset.
     */
    private var showHeader = false
    /**
     * True while a download started from this screen is running; changed only through setBusy.
     */
    private var busy = false

    /**
     * Stable ids come from getItemId; the flag must be set before the adapter gains observers,
     * which holds because both calls precede the recycler.adapter assignment in onCreate.
     */
    private val adapter = ManagerAdapter().apply { setHasStableIds(true) }

    /**
     * Drag-only callback: vertical moves, no swipe directions and long-press drag off, so a drag
     * starts only from the move handle's touch listener in bindMove.
     */
    private val touchCallback = object : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        // When the target is a selected row, swaps the two entries in selectedItems (adapter
        // positions minus headerOffset) and notifies the move; every branch returns false.
        // Example: with the header shown, dragging position 1 onto 2 swaps selectedItems[0] and
        // selectedItems[1].
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            return when (target.itemViewType) {
                TYPE_INACTIVE, TYPE_ACTIVE -> {
                    val from = viewHolder.adapterPosition - headerOffset
                    val to = target.adapterPosition - headerOffset
                    Collections.swap(selectedItems, from, to)
                    adapter.notifyItemMoved(viewHolder.adapterPosition, target.adapterPosition)
                    false
                }
                else -> {
                    false
                }
            }
        }

        override fun isLongPressDragEnabled(): Boolean {
            return false
        }

        // Rebinding the row after a drag restores its background, which setDefaultBackground
        // changed to light gray when the drag began.
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            adapter.notifyItemChanged(viewHolder.adapterPosition)
        }
    }

    private var itemTouchHelper: ItemTouchHelper = ItemTouchHelper(touchCallback)

    /**
     * Added to a group-list index to get the adapter position.
     */
    private val headerOffset
        get() = if (showHeader) {
            1
        } else {
            0
        }

    /**
     * When true, setPrivileges calls delete(false, null) on each privilege that none of the three
     * group checks accepted.
     */
    open val removeUnlisted = true

    abstract fun loadPrivileges()
    abstract fun buildDownloadPlan(privilege: List<T>): DownloadTask
    abstract fun findPrivilegeById(id: String): T?
    abstract fun isSelectedIn(privileges: List<T>, privilege: T): Boolean
    abstract fun isDeselectedIn(privileges: List<T>, privilege: T): Boolean
    abstract fun isAvailableIn(privileges: List<T>, privilege: T): Boolean
    abstract fun applyPositionMap(positionMap: Map<String?, Int>)
    abstract fun isActiveItem(privilege: T): Boolean
    abstract fun deleteItem(privilege: T, inPrivilege: Boolean)

    abstract fun bindActiveItem(viewHolder: PrivilegeViewHolder, privilege: T)
    abstract fun bindInactiveItem(viewHolder: PrivilegeViewHolder, privilege: T)
    abstract fun bindPendingItem(viewHolder: PrivilegeViewHolder, privilege: T)
    abstract fun bindAvailableItem(viewHolder: PrivilegeViewHolder, privilege: T)

    /**
     * Keeps the inflated restore button so refreshRestoreButton and setBusy can update it; a tap
     * starts updateRestoreState.
     */
    open fun createHeaderView(parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.product_manager_header, parent, false)
        val button = view.findViewById<Button>(R.id.restore)
        button?.setOnClickListener { updateRestoreState() }
        restoreButton = button
        return view
    }

    open fun createItemViewHolder(viewType: Int, parent: ViewGroup): PrivilegeViewHolder {
        val view = inflater.inflate(R.layout.base_manager_product_item, parent, false)
        return PrivilegeViewHolder(view, viewType)
    }

    /**
     * Sets up the vertical list with the divider decoration and the drag helper, and shows the
     * refresh spinner, which only setPrivileges turns off.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_manager)
        inflater = LayoutInflater.from(this)

        val decoration = Paint().apply {
            color = ContextCompat.getColor(this@BasePrivilegeManagerActivity, R.color.linegray)
            strokeWidth = 1f
        }

        adapter.setHasStableIds(true)

        val recycler = findViewById<RecyclerView>(R.id.list)
        recycler.isNestedScrollingEnabled = false
        recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycler.adapter = adapter
        recycler.addItemDecoration(LineItemDecoration(decoration))

        itemTouchHelper.attachToRecyclerView(recycler)

        swipeRefresh.isRefreshing = true
    }

    /**
     * Reloads on each resume, so returning to the screen rebuilds all three groups.
     */
    override fun onResume() {
        super.onResume()
        loadPrivileges()
    }

    /**
     * Maps each id to its index in selected-then-available order, leaving deselected items out.
     * Example: selected [a, b] and available [c] give {a=0, b=1, c=2}; for a repeated or null id,
     * toMap keeps the last index.
     */
    override fun onStop() {
        val list = mutableListOf<T>()
        list.addAll(selectedItems)
        list.addAll(availableItems)

        applyPositionMap(list.withIndex().map { (i, s) -> s.id to i }.toMap())
        super.onStop()
    }

    /**
     * By default long-press delete is offered only on inactive and available rows; subclasses can
     * override this choice.
     */
    open fun canMoveItem(viewType: Int, privilege: T): Boolean {
        return viewType == TYPE_INACTIVE || viewType == TYPE_AVAILABLE
    }

    /**
     * Enabled only when something is deselected and no download is running; the background depends
     * only on whether anything is deselected.
     */
    private fun refreshRestoreButton() {
        val en = deselectedItems.isNotEmpty()
        restoreButton?.isEnabled = (en && !busy)
        restoreButton?.background = ContextCompat.getDrawable(this, if (en) R.drawable.ripple_yellow else R.drawable.ripple_grey)
    }

    /**
     * Does nothing when no item is deselected; if none of them has a non-null id it clears busy
     * and stops; otherwise it marks busy and downloads every deselected item in one plan.
     */
    private fun updateRestoreState() {
        if (deselectedItems.isEmpty()) return

        val plan = deselectedItems.map { it.id }.filterNotNull()
        if (plan.isEmpty()) {
            setBusy(false)
            return
        }
        setBusy(true)

        // start update plan
        showDownloadDialog(deselectedItems)
    }

    /**
     * The plan is enqueued before the dialog opens, and the dialog follows it by plan.key. Closing
     * or an error clears busy; each onAction moves one id back into selected.
     */
    private fun showDownloadDialog(privileges: List<T>) {
        val plan = buildDownloadPlan(privileges)
        DownloadManager.enqueue(plan)
        val dialog = DownloadDialog(this, plan.key)
        dialog.listener = (object : DownloadDialog.Listener {
            override fun onClosed(isPaused: Boolean) {
                setBusy(false)
            }

            override fun onAction(productNo: String) {
                restoreItem(productNo)
            }

            override fun onError() {
                ToastUtils.show(R.string.error_title_download_file)
                setBusy(false)
            }
        })
        dialog.show()
    }

    /**
     * Ids not in deselected are ignored. The removal is notified at header, plus selected size,
     * plus the old index; the fetched privilege then goes to the top of selected. Example: header
     * shown, 3 selected, index 1 removed gives removal at 5, then insertion at 1. If
     * findPrivilegeById returns null, the item just leaves the list.
     */
    private fun restoreItem(id: String) {
        val index = deselectedItems.removeItemById(id)
        if (index != null) {
            adapter.notifyItemRemoved(headerOffset + selectedItems.size + index)
            findPrivilegeById(id)?.let {
                selectedItems.add(0, it)
                adapter.notifyItemInserted(headerOffset + 0)
            }
            refreshRestoreButton()
        }
    }

    /**
     * Null ids are ignored. A selected id moves to the first deselected slot, notified at
     * headerOffset plus the new selected size; an id not in selected is removed from
     * availableItems instead.
     */
    fun deselectItem(id: String?) {
        if (id != null) {
            val index = selectedItems.removeItemById(id)
            if (index != null) {
                adapter.notifyItemRemoved(headerOffset + index)
                findPrivilegeById(id)?.let {
                    deselectedItems.add(0, it)
                    adapter.notifyItemInserted(headerOffset + selectedItems.size)
                }
            } else {
                availableItems.removeItemById(id)?.let { itemIndex ->
                    val i = selectedItems.size + itemIndex
                    adapter.notifyItemRemoved(headerOffset + deselectedItems.size + i)
                }
            }
            refreshRestoreButton()
        }
    }

    /**
     * All groups are cleared and notified first, so the list ends up empty when either argument is
     * null, and the header then keeps its previous state. Otherwise each privilege joins the first
     * group whose check accepts it, tested in the order selected, deselected, available, so a
     * privilege is never placed in two groups.
     */
    fun setPrivileges(privileges: List<T>?, otherPrivilege: List<T>?) {
        selectedItems.clear()
        deselectedItems.clear()
        availableItems.clear()
        adapter.notifyDataSetChanged()
        swipeRefresh.isRefreshing = false
        if (privileges != null && otherPrivilege != null) {
            val unfiltered = mutableListOf<T>()
            privileges.forEach {
                when {
                    isSelectedIn(otherPrivilege, it) -> {
                        selectedItems.add(it)
                    }
                    isDeselectedIn(otherPrivilege, it) -> {
                        deselectedItems.add(it)
                    }
                    isAvailableIn(otherPrivilege, it) -> {
                        availableItems.add(it)
                    }
                    else -> {
                        unfiltered.add(it)
                    }
                }
            }

            if (removeUnlisted) {
                unfiltered.forEach { it.delete(false, null) }
                unfiltered.clear()
            }
            showHeader = true

            adapter.notifyDataSetChanged()
            refreshRestoreButton()
        }
    }

    /**
     * Returns the index the first item with this id had before removal, or null when no item
     * matches.
     */
    private fun MutableList<T>.removeItemById(id: String): Int? {
        val index = indexOfFirst { it.id == id }

        if (index >= 0) {
            remove(this[index])

            return index
        }

        return null
    }

    /**
     * True when any privilege has the given id; a null id matches privileges whose id is null.
     */
    fun containsId(privileges: List<T>, id: String?): Boolean {
        return privileges.find { it.id == id } != null
    }

    /**
     * Here enabling follows busy alone, while refreshRestoreButton also requires deselected items;
     * clearing busy resets the button label.
     */
    private fun setBusy(value: Boolean) {
        busy = value
        restoreButton?.let {
            it.isEnabled = !value
            if (!value) {
                it.setText(R.string.manager_restore)
            }
        }
    }

    /**
     * Plain holder, used for the header.
     */
    open inner class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Listeners, background and handle visibility are set once in init from the fixed view type,
     * while privilege is reassigned on each bind.
     */
    open inner class PrivilegeViewHolder(itemView: View, val type: Int) : BaseViewHolder(itemView) {
        var privilege: T? = null

        val thumbnail: ButterDraweeView? = itemView.findViewById(R.id.thumbnail)
        val nameView: TextView = itemView.findViewById(R.id.name)
        val descView: TextView = itemView.findViewById(R.id.desc)
        val downloadButton: View = itemView.findViewById(R.id.download_button)

        init {
            bindClick()
            bindDelete()
            updateBackground()
            bindMove()
        }

        fun refreshBackground() {
            updateBackground()
        }

        private fun updateBackground() {
            if (type == TYPE_AVAILABLE) {
                itemView.setBackgroundColor(ContextCompat.getColor(this@BasePrivilegeManagerActivity, R.color.lightgray))
            } else {
                itemView.background = ContextCompat.getDrawable(this@BasePrivilegeManagerActivity, R.drawable.ripple_rect_clip)
            }
        }

        /**
         * Active rows get no click listener; other rows open the intent built from the privilege's
         * uri when it has one.
         */
        private fun bindClick() {
            if (type == TYPE_ACTIVE) {
                return
            }
            itemView.setOnClickListener {
                privilege?.uri?.let { IntentFactory.create(Uri.parse(it)) }?.let {
                    startActivity(it)
                }
            }
        }

        /**
         * Only pending rows show the download button; a tap while busy is ignored, otherwise it
         * downloads just this row's privilege.
         */
        private fun bindDelete() {
            when (type) {
                TYPE_PENDING -> {
                    downloadButton.visibility = View.VISIBLE
                    downloadButton.setOnClickListener {
                        if (busy) return@setOnClickListener

                        setBusy(true)

                        @Suppress("UNCHECKED_CAST")
                        showDownloadDialog(listOf(privilege) as List<T>)
                    }
                }
                else -> {
                    downloadButton.visibility = View.GONE
                }
            }
        }

        /**
         * Only active and inactive rows show the drag handle; pressing it starts the drag at once
         * and tints the row light gray until clearView rebinds it.
         */
        private fun bindMove() {
            val moveButton = itemView.findViewById<View>(R.id.move_item)
            when (type) {
                TYPE_INACTIVE, TYPE_ACTIVE -> {
                    moveButton.visibility = View.VISIBLE
                    moveButton.setOnTouchListener { _, event ->
                        return@setOnTouchListener when (event.action) {
                            MotionEvent.ACTION_DOWN -> {
                                // allow drag for inactive, and active product
                                itemTouchHelper.startDrag(this)
                                setDefaultBackground()
                                true
                            }
                            else -> {
                                false
                            }
                        }
                    }
                }
                else -> {
                    moveButton.visibility = View.GONE
                }
            }
        }

        private fun setDefaultBackground() {
            itemView.setBackgroundColor(ContextCompat.getColor(this@BasePrivilegeManagerActivity, R.color.lightgray))
        }
    }

    inner class ManagerAdapter : RecyclerView.Adapter<BaseViewHolder>() {
        /**
         * Finds the privilege by subtracting the header and the sizes of earlier groups. Example:
         * header shown, 2 selected, 1 deselected: position 4 gives pos 3 and then
         * availableItems[0].
         */
        private fun getPrivilegeAt(position: Int, viewType: Int = getItemViewType(position)): T? {
            when (viewType) {
                TYPE_INVALID -> return null
                TYPE_HEADER -> return null
            }

            val offset = if (showHeader) 1 else 0
            val pos = position - offset

            when (viewType) {
                TYPE_INACTIVE -> {
                    return selectedItems[pos - 0]
                }
                TYPE_ACTIVE -> {
                    return selectedItems[pos - 0]
                }
                TYPE_PENDING -> {
                    return deselectedItems[pos - selectedItems.size - 0]
                }
                TYPE_AVAILABLE -> {
                    return availableItems[pos - selectedItems.size - deselectedItems.size - 0]
                }
            }

            return null
        }

        /**
         * The header holder exists before refreshRestoreButton runs, so the button gets its
         * initial state.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            when (viewType) {
                TYPE_HEADER -> {
                    val holder = createHeaderView(parent)
                    refreshRestoreButton()
                    return BaseViewHolder(holder)
                }
            }
            return createItemViewHolder(viewType, parent)
        }

        /**
         * Walks the groups in display order; within selected rows, isActiveItem decides between
         * active and inactive.
         */
        override fun getItemViewType(position: Int): Int {
            var n = position
            if (showHeader) {
                if (n == 0) {
                    return TYPE_HEADER
                }
                n -= 1
            }

            if (n < selectedItems.size) {
                return if (isActiveItem(selectedItems[n])) {
                    TYPE_ACTIVE
                } else {
                    TYPE_INACTIVE
                }
            }

            val i = n - selectedItems.size

            if (i < deselectedItems.size) {
                return TYPE_PENDING
            }
            if (i - deselectedItems.size < availableItems.size) {
                return TYPE_AVAILABLE
            }

            return TYPE_INVALID
        }

        override fun getItemCount(): Int {
            return (if (showHeader) {
                1
            } else {
                0
            }) + selectedItems.size + deselectedItems.size + availableItems.size
        }

        /**
         * The header and any row without an id share the id -1.
         */
        override fun getItemId(position: Int): Long {
            val privilege = getPrivilegeAt(position)
            return privilege?.id?.hashCode()?.toLong() ?: -1
        }

        /**
         * Header holders are skipped. Rows allowed by canMoveItem get long-press delete, with
         * inPrivilege true only for selected rows; other rows have the listener cleared because
         * holders are reused across items.
         */
        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            if (holder !is PrivilegeViewHolder) return

            holder.refreshBackground()
            val viewType = getItemViewType(position)
            val privilege = getPrivilegeAt(position, viewType) ?: return
            holder.privilege = privilege
            if (canMoveItem(viewType, privilege)) {
                holder.itemView.setOnLongClickListener {
                    val inPrivilege = viewType == TYPE_INACTIVE || viewType == TYPE_ACTIVE
                    PasteurLog.info(TAG, "on delete id = ${privilege.id} inPrivilege = $inPrivilege")
                    deleteItem(privilege, inPrivilege)
                    return@setOnLongClickListener true
                }
            } else {
                holder.itemView.setOnLongClickListener(null)
            }

            when (viewType) {
                TYPE_INACTIVE -> {
                    bindInactiveItem(holder, privilege)
                }
                TYPE_ACTIVE -> {
                    bindActiveItem(holder, privilege)
                }
                TYPE_PENDING -> {
                    // The download button is forced visible before the subclass binding runs.
                    holder.downloadButton.visibility = View.VISIBLE
                    bindPendingItem(holder, privilege)
                }
                TYPE_AVAILABLE -> {
                    bindAvailableItem(holder, privilege)
                }
            }
        }
    }

    /**
     * Draws a line one pixel above each visible child's bottom, inset by 5% of its width on both
     * sides; for example, a 1000-px row gets a line from left+50 to right-50.
     */
    class LineItemDecoration(private val paint: Paint) : RecyclerView.ItemDecoration() {
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            for (i in 0..(parent.childCount - 1)) {
                val view = parent.getChildAt(i)

                val index = 1

                val x = view.left
                val y = view.bottom - index
                val r = view.right

                val inset = (view.width * 0.05).toInt()
                c.drawLine((x + inset).toFloat(), y.toFloat(), (r - inset).toFloat(), y.toFloat(), paint)
            }
        }
    }
}
