/*
 * Shows a horizontal strip of photo filters for the editor and reports which filter is chosen and
 * at what strength. The filter list is rebuilt from PrivilegesManager each time the async Realm
 * query for Privileges returns a result. Selection requests made before the first result are
 * queued and replayed once it arrives. Adapter positions place an optional adjustments entrance
 * and an optional store entrance first, then the filters list (entry 0 is a null "no filter"
 * item), then an optional management entrance. Clicking the chosen filter again opens the strength
 * SeekView, whose callback stages a value and writes it into the filter only on confirm.
 */
package com.by.butter.camera.widget.control

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import butterknife.BindDimen
import butterknife.BindView
import butterknife.ButterKnife

import com.by.butter.camera.R
import com.by.butter.camera.entity.config.app.EditorConfig
import com.by.butter.camera.entity.privilege.Filter
import com.by.butter.camera.entity.privilege.Privileges
import com.by.butter.camera.gallery.FiltersViewHolder
import com.by.butter.camera.privilege.FilterManagerActivity
import com.by.butter.camera.widget.FilterFavoritePin
import com.by.butter.camera.widget.TipLayout
import com.by.butter.camera.widget.edit.SeekView

import app.storage.realm.RealmCache
import app.storage.realm.RealmObjectCallback
import app.storage.realm.RealmPersistence
import app.privilege.PrivilegesManager
import app.util2.IntentFactory
import app.view.IntentLauncher
import app.camera.base.core.graphics.adjustment.Adjustment
import app.widget.RecyclerViewFlipper
import edit.filter.tip.FavoriteTipPresenter
import edit.filter.tip.TipDismissListener
import io.realm.RealmResults

import java.util.ArrayDeque

/**
 * Layout inflated from XML; editorRootView must be assigned before anything reaches tipHelper or
 * pin, because both look up views inside it lazily.
 */
class EditFilterPanel constructor(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs), TipDismissListener {

    @BindDimen(R.dimen.filter_favorite_divider_top)
    @JvmField
    var filterFavoriteDividerTop: Int = 0

    @BindDimen(R.dimen.filter_favorite_divider_bottom)
    @JvmField
    var filterFavoriteDividerBottom: Int = 0

    @BindDimen(R.dimen.filter_item_offset)
    @JvmField
    var filterItemOffset: Int = 0

    var onFilterChosenListener: FilterChosenListener? = null
    var onAdjustmentChosenListener: AdjustmentChosenListener? = null
    var onStrengthChangedListener: StrengthChangedListener? = null

    /**
     * These flags are read on every position conversion and count, so changing one shifts every
     * adapter position; nothing here calls notify when they change.
     */
    var showAdjustmentsEntrance: Boolean = true
    var showFilterStoreEntrance: Boolean = true
    var showFilterManagementEntrance: Boolean = true

    lateinit var editorRootView: ViewGroup
    /**
     * Moving the callback keeps only the current seek view driving this panel; the previous one is
     * detached so its events stop arriving.
     */
    var filterStrengthSeekView: SeekView? = null
        set(value) {
            field?.callback = null
            field = value
            field?.callback = seekCallback
        }

    @BindView(R.id.filters)
    lateinit var filterRecyclerView: RecyclerView

    /**
     * Strength edits are reported live but only staged in chosenStrength; the filter's own
     * strength changes only on confirm.
     */
    private val seekCallback = object : SeekView.EmptyCallback() {
        override fun onValueChanged(adjustment: Adjustment, value: Int) {
            onStrengthChangedListener?.onStrengthChanged(chosenFilter, value)
            chosenStrength = value
        }

        override fun onConfirm() {
            // If nothing was staged, for example right after a cancel, confirm leaves the stored
            // strength untouched.
            chosenStrength?.let {
                chosenFilter?.strength = it
            }
        }

        override fun onCancel() {
            // The staged value is dropped and listeners are told the stored strength again, or 0
            // if the filter has none, which undoes the live preview.
            val filter = chosenFilter
            val listener = onStrengthChangedListener
            chosenStrength = null
            if (listener != null) {
                listener.onStrengthChanged(filter, filter?.strength ?: 0)
            }
        }

        override fun onDismiss() {
            onStrengthChangedListener?.onStrengthDismissed()
        }
    }

    private val filterAdapter = FilterAdapter()
    /**
     * Lazy because filterRecyclerView is only bound in onFinishInflate.
     */
    private val flipper: RecyclerViewFlipper by lazy {
        RecyclerViewFlipper(this, filterRecyclerView)
    }
    private val tipHelper: FavoriteTipPresenter by lazy {
        val tipLayout: TipLayout = editorRootView.findViewById(R.id.tips_favorite)
        FavoriteTipPresenter(filterRecyclerView, tipLayout)
    }
    private val pin: FilterFavoritePin by lazy {
        editorRootView.findViewById<FilterFavoritePin>(R.id.favorite_pin)
    }

    /**
     * Indexes here are filter indexes, not adapter positions; convert with toAdapterPosition and
     * toFilterIndex.
     */
    private val filters = mutableListOf<Filter?>()
    /**
     * FIFO queue of actions waiting for the first privileges result; runWhenReady fills it.
     */
    private val pendingActions = ArrayDeque<() -> Unit>()
    /**
     * A trial filter that was requested but is not yet in the list as accessible;
     * rebuildFilterList selects it once it becomes accessible.
     */
    private var pendingTrialFilter: Filter? = null
    private var chosenIndex: Int = 0
    /**
     * Strength picked on the seek view but not yet confirmed; null when nothing is staged.
     */
    private var chosenStrength: Int? = null
    private var privilegesReady: Boolean = false
    /**
     * Set when the user clicks a regular filter, so a later rebuild does not override their choice
     * with the pending trial filter; applyFilterSelection clears it.
     */
    private var suppressAutoSelect: Boolean = false
    /**
     * Held loosely typed; on detach it is cast to RealmResults to remove its change listeners.
     */
    private var privilegeSubscription: Any? = null
    private var promotionUri: String? = null

    // Widens the gaps around the favorite group and draws a divider on each side of it.
    private val itemDecoration = object : RecyclerView.ItemDecoration() {
        private val paint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.linegray)
        }

        // Example with both entrances shown and favorites at filter indexes 1 to 3: adapter
        // position 3 gets twice the offset on its left, and position 5 gets twice the offset on
        // its right.
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)

            // The first and last adapter rows only get the outer padding and return early.
            if (position == 0) {
                outRect.left = outRect.left + filterItemOffset
                return
            }
            if (position == filterAdapter.itemCount - 1) {
                outRect.right = outRect.right + filterItemOffset
                return
            }

            val firstFavoriteIndex = filters.indexOfFirst { it?.favorite == true }
            val lastFavoriteIndex = filters.indexOfLast { it?.favorite == true }
            if (firstFavoriteIndex >= 0 && position == toAdapterPosition(firstFavoriteIndex)) {
                outRect.left = outRect.left + filterItemOffset * 2
            }
            if (lastFavoriteIndex >= 0 && position == toAdapterPosition(lastFavoriteIndex)) {
                outRect.right = outRect.right + filterItemOffset * 2
            }
        }

        // Each divider is 2 px wide, spans the dimen range vertically, and sits one offset outside
        // the first favorite's left edge and the last favorite's right edge.
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val firstFavoriteIndex = filters.indexOfFirst { it?.favorite == true }
            if (firstFavoriteIndex == -1) {
                return
            }
            val lastFavoriteIndex = filters.indexOfLast { it?.favorite == true }
            if (lastFavoriteIndex == -1) {
                return
            }

            // findViewByPosition returns null for rows that are not laid out, so a divider is
            // drawn only while its favorite is on screen.
            val leftOfLastFavorite = parent.layoutManager?.findViewByPosition(toAdapterPosition(firstFavoriteIndex))?.left
            if (leftOfLastFavorite != null) {
                val startX = leftOfLastFavorite - filterItemOffset
                c.drawRect(
                    startX.toFloat() - 1f, filterFavoriteDividerTop.toFloat(),
                    startX.toFloat() + 1f, filterFavoriteDividerBottom.toFloat(),
                    paint
                )
            }

            val rightOfFirstFavorite = parent.layoutManager?.findViewByPosition(toAdapterPosition(lastFavoriteIndex))?.right
            if (rightOfFirstFavorite != null) {
                val endX = rightOfFirstFavorite + filterItemOffset
                c.drawRect(
                    endX.toFloat() - 1f,
                    filterFavoriteDividerTop.toFloat(),
                    endX.toFloat() + 1f,
                    filterFavoriteDividerBottom.toFloat(),
                    paint
                )
            }
        }
    }

    /**
     * Null when the empty entry is chosen or when chosenIndex is out of range, for example -1.
     */
    val chosenFilter: Filter?
        get() = getFilterAt(chosenIndex)

    override fun computeScroll() {
        super.computeScroll()
        // Forwarded so the flipper's scroll animation advances on each frame.
        flipper.computeScroll()
    }

    override fun onAttachedToWindow() {
        // The callback may fire more than once; each result rebuilds the list. The queue is
        // drained only after privilegesReady is set, so later requests run immediately.
        privilegeSubscription = RealmPersistence.queryAsync(Privileges::class.java, object : RealmObjectCallback<Privileges> {
            override fun onResult(entity: Privileges?) {
                rebuildFilterList()
                privilegesReady = true
                while (pendingActions.isNotEmpty()) {
                    pendingActions.poll()?.invoke()
                }
            }
        })
        // The promotion URI is overwritten only when the cached config provides one, so an earlier
        // value survives a missing config.
        RealmCache.findFirst(EditorConfig::class.java)
                ?.filterPromotion
                ?.uri
                ?.let { this.promotionUri = it }
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        (privilegeSubscription as? RealmResults<*>)?.removeAllChangeListeners()
        privilegeSubscription = null
        // Initializes tipHelper if it has not been used yet, which requires editorRootView.
        tipHelper.dismissTip(false)
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        ButterKnife.bind(this)
        // getItemId returns ids for every row, so stable ids can stay on.
        filterAdapter.setHasStableIds(true)
        filterRecyclerView.setHasFixedSize(true)
        filterRecyclerView.layoutManager = LinearLayoutManager(filterRecyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        filterRecyclerView.adapter = filterAdapter
        (filterRecyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        filterRecyclerView.addItemDecoration(itemDecoration)
        filterRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // The tip and the favorite pin follow their anchor rows while the strip scrolls.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                tipHelper.updateTipPosition()
                alignPinToBoundFilter()
            }
        })
    }

    override fun onDismiss2(leaveTrace: Boolean) {
        // If leaveTrace is true, the tip is repositioned; otherwise it is dismissed.
        if (leaveTrace) {
            tipHelper.updateTipPosition()
        } else {
            tipHelper.dismissTip(false)
        }
    }

    private fun rebuildFilterList() {
        // Captured before clearing because chosenFilter reads from filters. A null id matches
        // entry 0, so "no filter" stays selected.
        val oldId = chosenFilter?.id

        // Index 0 is the empty entry; favorites are grouped ahead of the remaining filters.
        filters.clear()
        filters.add(null)

        // Resulting order: empty entry, favorites, migrated filters, then the other filters. The
        // favorite dividers depend on favorites forming one block.
        val (favoredFilters, normalFilters) = PrivilegesManager.getFilters().partition { it.favorite }
        filters += favoredFilters
        filters += PrivilegesManager.getMigratedFilters()
        filters += normalFilters

        // The old selection is looked up by id, because its index moves whenever favorites change.
        chosenIndex = filters.indexOfFirst { it?.id == oldId }
        if (chosenIndex == -1) {
            chosenIndex = 0
        } else {
            // The new Filter object receives the staged strength, or otherwise its own; a staged
            // 70 therefore survives the rebuild even though the object was replaced.
            filters[chosenIndex]?.strength = chosenStrength ?: chosenFilter?.strength
        }

        val pendingFilter = pendingTrialFilter
        if (pendingFilter != null) {
            val index = filters.indexOfFirst { it?.id == pendingFilter.id }
            if (index != -1) {
                val candidate = filters[index]
                // The pending trial is cleared only once it is accessible; until then each rebuild
                // checks again.
                if (candidate != null && candidate.isAccessible()) {
                    if (!suppressAutoSelect) {
                        selectIndex(index, false)
                    }
                    pendingTrialFilter = null
                }
            }
        }

        tipHelper.updatePendingPosition(filters)
        tipHelper.updateTipPosition()
        // A full refresh is needed because every index may have shifted.
        filterAdapter.notifyDataSetChanged()
    }

    /**
     * The pin is moved only when its bound filter is in the list and that row is laid out;
     * otherwise it keeps its position.
     */
    fun alignPinToBoundFilter() {
        pin.bindingId?.let { id ->
            val index = filters.indexOfFirst { it?.id == id }
            if (index < 0) {
                return
            }
            filterRecyclerView.layoutManager?.findViewByPosition(toAdapterPosition(index))?.let {
                pin.alignToAnchor(it)
                return
            }
        }
    }

    fun scrollToFirst() {
        // Selects the empty entry as a user action; adapter position 0 is the first entrance when
        // one is shown.
        selectIndex(0, true)
        filterRecyclerView.scrollToPosition(0)
    }

    // Adapter positions are offset by the optional leading entrance items.
    private fun toFilterIndex(position: Int) = position.let {
        var index = it
        if (showAdjustmentsEntrance) {
            index -= 1
        }
        if (showFilterStoreEntrance) {
            index -= 1
        }
        index
    }

    /**
     * Inverse of toFilterIndex: filter index 0 maps to adapter position 2 when both entrances are
     * shown.
     */
    private fun toAdapterPosition(index: Int) = index.let {
        var position = it
        if (showAdjustmentsEntrance) {
            position += 1
        }
        if (showFilterStoreEntrance) {
            position += 1
        }
        position
    }

    private fun getFilterAt(index: Int) = if (index in 0 until filters.size) {
        filters[index]
    } else {
        null
    }

    /**
     * Safe to call before privileges load; the request is replayed in order once they arrive.
     */
    fun selectFilter(id: String?, strength: Int? = null) {
        runWhenReady {
            applyFilterSelection(id, strength)
        }
    }

    private fun applyFilterSelection(id: String?, strength: Int? = null) {
        suppressAutoSelect = false
        // Only an accessible filter counts as found; a locked one takes the trial path below.
        val index = filters.indexOfFirst { it?.id == id && it != null && it.isAccessible() }
        pendingTrialFilter = null
        if (index == -1) {
            val target = PrivilegesManager.findFilter(id)
            // A trial filter with a non-empty path is kept with the requested strength, so
            // notifyFilterChosen(true) or a later rebuild can use it.
            if (target != null && target.isTrial() && target.path?.isNotEmpty() == true) {
                target.strength = strength
                pendingTrialFilter = target
            }
        }
        // With index -1, chosenFilter becomes null, so listeners see no filter until the trial
        // filter is resolved.
        applySelection(index, strength, false)
        if (index == -1) {
            filterRecyclerView.scrollToPosition(0)
        } else {
            filterRecyclerView.scrollToPosition(toAdapterPosition(index))
        }
    }

    // Actions are queued until the privileges have been loaded.
    private fun runWhenReady(action: () -> Unit) {
        if (privilegesReady) {
            action()
        } else {
            pendingActions.add(action)
        }
    }

    private fun showPinFor(filter: Filter?, absorber: View) {
        // A long press binds the pin to that filter, with the pressed row as its anchor.
        if (filter != null) {
            pin.bindFilter(absorber, filter)
        }
    }

    private fun selectIndex(index: Int, userTriggered: Boolean) {
        applySelection(index, null, userTriggered)
    }

    private fun applySelection(index: Int, strength: Int?, userTriggered: Boolean) {
        // The old row is refreshed before chosenIndex changes and the new row after, so both
        // redraw their highlight.
        filterAdapter.notifyItemChanged(toAdapterPosition(chosenIndex))
        chosenIndex = index
        chosenStrength = strength
        // A requested strength is written onto the chosen filter before the listener sees it; a
        // null strength keeps the stored one.
        onFilterChosenListener?.onFilterSelected(chosenFilter?.apply { strength?.let { this.strength = it } }, userTriggered)
        // The tip is dismissed with a trace left after every selection.
        tipHelper.dismissTip(true)
        filterAdapter.notifyItemChanged(toAdapterPosition(index))
    }

    /**
     * On success the pending trial filter is reported, if there is one. On failure the current
     * chosen filter is reported again so listeners revert.
     */
    fun notifyFilterChosen(successful: Boolean) {
        if (successful) {
            pendingTrialFilter?.let {
                onFilterChosenListener?.onFilterSelected(it, false)
            }
        } else {
            onFilterChosenListener?.onFilterSelected(chosenFilter, false)
        }
    }

    interface FilterChosenListener {
        /**
         * Called instead of selecting when the user taps a filter migrated from a legacy shader.
         */
        fun onMigratedFilterChosen(filter: Filter)

        fun onFilterSelected(filter: Filter?, byUser: Boolean)
    }

    interface AdjustmentChosenListener {
        fun onAdjustmentChosen()
    }

    interface StrengthChangedListener {
        fun onStrengthSelectionEnded()

        fun onStrengthChanged(filter: Filter?, strength: Int)

        fun onStrengthDismissed()
    }

    companion object {
        /**
         * View types 0 to 3, in the same order the rows appear in the strip.
         */
        const val VIEW_TYPE_ADJUSTMENT = 0
        const val VIEW_TYPE_FILTER_STORE = VIEW_TYPE_ADJUSTMENT + 1
        const val VIEW_TYPE_FILTER = VIEW_TYPE_FILTER_STORE + 1
        const val VIEW_TYPE_MANAGEMENT = VIEW_TYPE_FILTER + 1

        /**
         * Fixed ids -1 to -4 for the empty entry and the three entrance rows.
         */
        const val ITEM_ID_NONE = -1L
        const val ITEM_ID_MANAGEMENT = ITEM_ID_NONE - 1
        const val ITEM_ID_FILTER_STORE = ITEM_ID_MANAGEMENT - 1
        const val ITEM_ID_ADJUSTMENT = ITEM_ID_FILTER_STORE - 1
        const val TAG = "TAG"
    }

    inner class FilterAdapter : RecyclerView.Adapter<FiltersViewHolder>() {

        /**
         * Example: 10 filter entries with all three entrances shown gives 13 rows.
         */
        override fun getItemCount(): Int {
            var result = filters.size
            if (showAdjustmentsEntrance) {
                result += 1
            }
            if (showFilterStoreEntrance) {
                result += 1
            }
            if (showFilterManagementEntrance) {
                result += 1
            }
            return result
        }

        override fun getItemId(position: Int): Long {
            return when (getItemViewType(position)) {
                VIEW_TYPE_ADJUSTMENT -> ITEM_ID_ADJUSTMENT
                VIEW_TYPE_FILTER_STORE -> ITEM_ID_FILTER_STORE
                VIEW_TYPE_MANAGEMENT -> ITEM_ID_MANAGEMENT
                else -> filters[toFilterIndex(position)]?.hashCode()?.toLong() ?: ITEM_ID_NONE
            }
        }

        override fun getItemViewType(position: Int): Int {
            var index = position
            if (showAdjustmentsEntrance) {
                if (index == 0) {
                    return VIEW_TYPE_ADJUSTMENT
                }
                index--
            }
            if (showFilterStoreEntrance) {
                if (index == 0) {
                    return VIEW_TYPE_FILTER_STORE
                }
                index--
            }
            // Any position past the filters is the management row; that position exists only when
            // the entrance is counted in getItemCount.
            return if (index !in 0 until filters.size) {
                VIEW_TYPE_MANAGEMENT
            } else {
                VIEW_TYPE_FILTER
            }
        }

        override fun onCreateViewHolder(vg: ViewGroup, viewType: Int): FiltersViewHolder {
            val view = LayoutInflater.from(vg.context).inflate(R.layout.item_filter, vg, false)

            // Entrance click handlers do not depend on position, so they are attached once at
            // creation; filter rows get theirs in onBindViewHolder.
            when (viewType) {
                VIEW_TYPE_ADJUSTMENT -> {
                    view.setOnClickListener {
                        onAdjustmentChosenListener?.onAdjustmentChosen()
                    }
                }
                VIEW_TYPE_FILTER_STORE -> {
                    view.setOnClickListener {
                        val intent = IntentFactory.createUriIntent(promotionUri)
                        // Launches only when an intent can be built from promotionUri, which may
                        // still be null.
                        if (intent != null) {
                            IntentLauncher.launch(context, intent)
                        }
                    }
                }
                VIEW_TYPE_MANAGEMENT -> {
                    view.setOnClickListener {
                        val intent = Intent(context, FilterManagerActivity::class.java)
                        IntentLauncher.launch(context, intent)
                    }
                }
            }

            return FiltersViewHolder(view)
        }

        override fun onBindViewHolder(vh: FiltersViewHolder, i: Int) {
            val viewType = getItemViewType(i)
            // Holders are recycled between rows, so a pin handler left by an accessible filter
            // must be cleared first.
            vh.itemView.setOnLongClickListener(null)
            when (viewType) {
                VIEW_TYPE_ADJUSTMENT -> {
                    vh.showAdjustmentState()
                }
                VIEW_TYPE_FILTER_STORE -> {
                    vh.showShopState()
                }
                VIEW_TYPE_FILTER -> {
                    val filter = filters[toFilterIndex(i)]
                    vh.bind(filter, filter == chosenFilter)
                    vh.itemView.setOnClickListener {
                        onFilterClicked(filter, i)
                    }
                    // Only accessible filters can be pinned by long press.
                    if (filter?.isAccessible() == true) {
                        vh.itemView.setOnLongClickListener { absorber ->
                            showPinFor(filter, absorber)
                            return@setOnLongClickListener true
                        }
                    }
                }
                VIEW_TYPE_MANAGEMENT -> {
                    vh.showManagingState()
                }
            }
        }

        private fun onFilterClicked(filter: Filter?, position: Int) {
            // Compared with equals against the current chosen filter, before any selection change.
            val isChosen = filter == chosenFilter

            var index = toFilterIndex(position)
            if (filter == null) {
                // The empty entry clears the selection and flips the strip toward the tapped row.
                selectIndex(0, true)
                flipper.flipToPosition(position)
            } else if (filter.isPromotion()) {
                // Promotion items only open their URI, when it is non-empty; the selection stays
                // unchanged.
                filter.uri?.takeIf(String::isNotEmpty)?.let {
                    val intent = IntentFactory.create(Uri.parse(it))
                    IntentLauncher.launch(context, intent)
                }
            } else if (isChosen) {
                // Tapping the chosen filter again opens the 0 to 100 strength slider at its stored
                // strength (0 if none), with nothing staged yet.
                chosenStrength = null
                filterStrengthSeekView?.setDescription(chosenFilter?.name)
                val strength = chosenFilter?.strength ?: 0
                filterStrengthSeekView?.removeItems()
                filterStrengthSeekView?.addAdjustment(Adjustment.create(0, 100, strength))
                filterStrengthSeekView?.show()
                onStrengthChangedListener?.onStrengthSelectionEnded()
            } else {
                val target = getFilterAt(index)
                if (target != null) {
                    if (target.migratedFromLegacyShader) {
                        onFilterChosenListener?.onMigratedFilterChosen(target)
                    } else {
                        // A regular tap wins over any pending trial filter that a later rebuild
                        // could select.
                        suppressAutoSelect = true
                        selectIndex(index, true)
                        flipper.flipToPosition(position)
                    }
                }
            }
        }
    }
}
