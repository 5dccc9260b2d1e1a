/*
 * Shows a horizontal strip of adjustment filter entries and a seek view for tuning the adjustments
 * of the tapped entry, pushing each value to the rendering engine. After inflation, an async
 * privileges query fills the shared `filters` list from `adjustmentGroup`, and the adapter, the
 * item decoration and the holders all read that list by position. Tapping an entry either launches
 * an intent or sets `selected` and rebuilds the seek view. Seek callbacks then apply, commit or
 * restore that filter's adjustments. `adjustmentGroup` and `engineWrapper` are lateinit, so
 * callers must assign them before the privileges result arrives or any seek interaction happens.
 */
package com.by.butter.camera.widget.edit

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.edit.ding.Changeable
import app.edit.ding.EffectRegistry
import app.storage.realm.RealmObjectCallback
import app.storage.realm.RealmPersistence
import app.util2.IntentFactory
import app.view.DimenUtils
import app.view.IntentLauncher
import com.by.butter.camera.R
import com.by.butter.camera.entity.privilege.Feature
import com.by.butter.camera.entity.privilege.Privileges
import app.base.camera.core.util.text.TypefaceHelper
import app.camera.base.core.graphics.adjustment.Adjustment
import app.camera.base.core.graphics.adjustment.AdjustmentFilter
import app.base.camera.core.effect.adjustment.SingleAdjustmentFilter
import app.engine.render.bridge.EngineWrapper

class FilterAdjustmentView(
        context: Context,
        attrs: AttributeSet?
) : RelativeLayout(context, attrs), Changeable {

    var privilegesStub: Any? = null
    private val entryAdapter: EntryAdapter = EntryAdapter()
    /**
     * The entries shown in the strip, in the order of `adjustmentGroup.effects`. `applyFeature`
     * rebuilds it, and every adapter position indexes straight into it.
     */
    private val filters = mutableListOf<AdjustmentFilter>()
    private lateinit var seekView: SeekView
    lateinit var adjustmentGroup: EffectRegistry
    lateinit var engineWrapper: EngineWrapper

    /**
     * The filter whose adjustments the seek view edits. Only a tap on a non-legacy entry sets it
     * and nothing here clears it, so seek callbacks act on the last tapped filter.
     */
    private var selected: AdjustmentFilter? = null

    var onConfirmedListener: ConfirmListener? = null
    var seekViewStatusListener: SeekViewStatusListener? = null
    var focusSelectionToggleListener: FocusToggleListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()

        val entries: RecyclerView = findViewById(R.id.entries)
        entries.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        entries.adapter = entryAdapter
        entries.setHasFixedSize(true)
        // The result arrives later through the callback, and `applyFeature` reads
        // `adjustmentGroup`, which must already be set by then.
        privilegesStub = RealmPersistence.queryAsyncOptions(
                Privileges::class.java,
                false,
                false,
                object : RealmObjectCallback<Privileges> {
                    override fun onResult(entry: Privileges) {
                        val privilege = entry.getFeature("34")
                        applyFeature(privilege)
                    }
                }
        )
        // extra spacing before the first entry and after the last one
        entries.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val additionalOffset = DimenUtils.getDimensionPixelSize(context, R.dimen.filter_adjustment_item_additional_offset)

            override fun getItemOffsets(outRect: Rect, itemView: View, parent: RecyclerView, state: RecyclerView.State) {
                val pos = parent.getChildAdapterPosition(itemView)
                if (pos == 0) {
                    outRect.left = additionalOffset
                }
                // With a single entry, position 0 is also the last one, so that entry gets both
                // the left and the right offset.
                if (pos == filters.size - 1) {
                    outRect.right = additionalOffset
                }
            }
        })
        entryAdapter.notifyDataSetChanged()

        seekView = findViewById(R.id.seek_view)
        seekView.callback = object : SeekView.Callback {
            override fun onValueChanged(seekAdjustment: Adjustment, value: Int) {
                // Values reach the engine on every change while dragging. Only `onConfirm` calls
                // `update()`, and `onCancel` calls `restore()` on the same adjustments.
                seekAdjustment.applyValue(engineWrapper, value)
            }

            override fun onConfirm() {
                selected?.let {
                    it.adjustments.forEach { i -> i.update() }
                    // Rebinds only the selected entry, so its number badge and icon state reflect
                    // the confirmed values.
                    entryAdapter.notifyItemChanged(filters.indexOf(it))
                }
            }

            override fun onStartTracking() {
                selected?.let {
                    // Rendering is paused only for adjustable filters, and `onStopTracking` uses
                    // the same check. The pair stays balanced as long as `selected` does not
                    // change during a drag.
                    if (it.isAdjustable) {
                        engineWrapper.setRenderingEnabled(false)
                    }
                }
            }

            override fun onStopTracking() {
                selected?.let {
                    if (it.isAdjustable) {
                        engineWrapper.setRenderingEnabled(true)
                    }
                }
            }

            override fun onCancel() {
                selected?.let { filter ->
                    filter.adjustments.forEach { it.restore(engineWrapper) }
                }
            }

            override fun onDismiss() {
                focusSelectionToggleListener?.onFocusReleased()
                seekViewStatusListener?.onDismiss()
            }
        }
        findViewById<View>(R.id.button_confirm).setOnClickListener {
            // Commits the seek view first, then reports confirmation to the listener.
            seekView.confirm()
            onConfirmedListener?.onConfirmed()
        }
    }

    private fun refreshSeekView() {
        selected?.let {
            // `SingleAdjustmentFilter` entries never open the seek view; the listener is told it
            // is hidden and nothing else changes.
            if (it is SingleAdjustmentFilter) {
                seekViewStatusListener?.onHidden()
                return
            }
            // Clears the previous filter's adjustments before adding this filter's ones, so the
            // seek view holds only one filter at a time.
            seekView.removeItems()
            for (seekAdjustment in it.adjustments) {
                seekView.addAdjustment(seekAdjustment)
            }
            // A `descriptionRes` of 0 means there is no description, so the title resource is
            // shown instead.
            seekView.setDescription(if (it.descriptionRes == 0) it.titleRes else it.descriptionRes)
            seekView.show()
            seekViewStatusListener?.onShown()

            // Focus is requested only for single-adjustment filters, and `onDismiss` releases it.
            if (it.isSingleAdjustment)
                focusSelectionToggleListener?.onFocusRequested()
        }
    }

    fun notifyEntriesChanged() {
        entryAdapter.notifyDataSetChanged()
    }

    /**
     * Sets every adjustment of every listed filter back to its default in the engine and commits
     * it with `update()`, so each entry's badge returns to the inactive state on rebind.
     * `selected` is left as it was.
     */
    fun reset() {
        filters.forEach {
            it.adjustments.forEach { adjustment ->
                adjustment.applyValue(engineWrapper, adjustment.defaultValue)
                adjustment.update()
            }
        }

        entryAdapter.notifyDataSetChanged()
    }

    // Cancels an open seek view first; otherwise confirms and reports true.
    override fun isChanged(): Boolean {
        // A first call while the seek view is open only closes it and returns false. A later call
        // confirms and returns true.
        return if (seekView.shown) {
            seekView.cancel()
            false
        } else {
            onConfirmedListener?.onConfirmed()
            true
        }
    }

    /**
     * `privilege` may be null; each effect decides for itself through `isAvailable`. Clearing
     * first means a repeated result replaces the list rather than appending to it.
     */
    private fun applyFeature(privilege: Feature?) {
        filters.clear()
        val availableAdjustments = mutableListOf<AdjustmentFilter>()
        adjustmentGroup.effects.forEach {
            if (it.isAvailable(privilege)) {
                availableAdjustments.add(it)
            }
        }
        filters.addAll(availableAdjustments)
        entryAdapter.notifyDataSetChanged()
    }

    interface ConfirmListener {
        fun onConfirmed()
    }

    interface SeekViewStatusListener {

        fun onShown()

        fun onHidden()

        fun onDismiss()
    }

    interface FocusToggleListener {
        fun onFocusRequested()

        fun onFocusReleased()
    }


    /**
     * Binds by position only. Click handlers read `adapterPosition` at tap time, so they follow
     * the current contents of `filters`.
     */
    private inner class EntryAdapter : RecyclerView.Adapter<ItemHolder>() {

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            holder.bind(position)
        }

        override fun getItemCount() = filters.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            return ItemHolder(
                    LayoutInflater.from(context).inflate(R.layout.filter_adjustment_entry, parent, false)
            )
        }
    }

    private inner class ItemHolder(item: View) : RecyclerView.ViewHolder(item) {

        private val titleView: TextView = item.findViewById(R.id.adjust_name)
        private val iconView: ImageView = item.findViewById(R.id.adjust_icon)
        private val numberView: TextView = item.findViewById(R.id.adjust_number)
        private val lockView: ImageView = item.findViewById(R.id.adjust_lock)

        init {
            item.findViewById<View>(R.id.click).setOnClickListener {
                // Legacy entries show the lock icon. Instead of selecting, they parse `label` as a
                // Uri and launch an intent for it.
                if (currentFilter.isLegacy) {
                    val context = context
                    IntentLauncher.launch(context, IntentFactory.create(Uri.parse(currentFilter.label)))
                } else {
                    selected = currentFilter
                    refreshSeekView()
                }
            }
            numberView.setTypeface(TypefaceHelper.numberTypeface(), Typeface.BOLD)
        }

        /**
         * Looked up at click time rather than stored at bind time, so a holder reused for another
         * position still resolves to the filter it now shows.
         */
        private val currentFilter
            get() = filters[adapterPosition]

        fun bind(position: Int) {
            val filter = filters[position]

            titleView.setText(filter.titleRes)
            iconView.setImageResource(filter.iconRes)
            lockView.visibility = if (filter.isLegacy) View.VISIBLE else View.GONE

            if (filter is SingleAdjustmentFilter) {
                numberView.visibility = View.INVISIBLE
                // Single filters show no number; the selected state of the icon alone shows
                // whether the filter is on.
                iconView.isSelected = filter.isOn()
            } else {
                // Other filters badge only their first adjustment, which requires every such
                // filter to have at least one adjustment.
                val first = filter.adjustments[0]
                if (!first.isActive) {
                    numberView.visibility = View.INVISIBLE
                    iconView.isSelected = false
                } else {
                    val value = first.value
                    // Positive values get an explicit plus sign: 5 shows "+5", -3 shows "-3" and 0
                    // shows "0".
                    numberView.text = if (value > 0) "+$value" else value.toString()
                    numberView.visibility = View.VISIBLE
                    iconView.isSelected = true
                }
            }
        }
    }
}
