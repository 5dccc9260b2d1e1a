/*
 * A bottom-sheet edit panel lets the user pick a shape packet from a vertical list and insert
 * shapes from a three-column grid into the current template layout. onFinishInflate binds the
 * views and wires the adapters and touch listeners. onPrivilegesChanged rebuilds the packet list
 * with the built-in packet at index 0 and the recent packet at index 1, then updateVisibility
 * switches between the static built-in scroll view and the grid that showPacket fills. A promotion
 * packet with no shapes is fetched over the network, stored in Realm and merged into the matching
 * packet. Tapped non-built-in shapes move to the front of the recent list, which is saved to
 * preferences on detach or release.
 */
package com.by.butter.camera.widget.edit.panel

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindDimen
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.by.butter.camera.R
import com.by.butter.camera.adapter.EditShapePacketAdapter
import com.by.butter.camera.behavior.BottomSheetBehaviorEx
import com.by.butter.camera.entity.config.app.EditorConfig
import com.by.butter.camera.entity.edit.element.ShapeElement
import com.by.butter.camera.entity.privilege.Privileges
import com.by.butter.camera.entity.privilege.Shape
import com.by.butter.camera.entity.privilege.ShapePacket
import com.by.butter.camera.widget.styled.ButterDraweeView
import com.by.butter.camera.widget.template.TemplateLayout

import feed.adapter.BaseRecyclerAdapter
import app.core.base.common.navigation.launchIntent
import app.net.callback.SingleResultCallback
import app.network.ShopService
import app.privilege.PrivilegesManager
import app.storage.realm.RealmCache
import app.storage.realm.RealmPersistence
import app.common.PasteurLog
import app.util2.IntentFactory
import app.util2.PreferenceUtil
import app.widget.feed.RecyclerItemClickListener
import app.brush.ui.PrivilegedPanel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import me.zhanghai.android.materialprogressbar.MaterialProgressBar

/**
 * Receives privilege and layout callbacks from PrivilegedPanel and uses its layout property as the
 * target for inserted shapes.
 */
class ShapePanel(context: Context, attrs: AttributeSet?) : PrivilegedPanel(context, attrs) {

    /**
     * Grid for every packet except the built-in one, filled through shapeAdapter by showShapes.
     */
    @BindView(R.id.fragment_edit_shape_common_grid)
    lateinit var shapesView: RecyclerView

    @BindView(R.id.fragment_edit_packet_list)
    lateinit var packetsView: RecyclerView

    /**
     * Top padding for the first grid row and bottom padding for the last row, applied by
     * ShapeSpacingDecoration.
     */
    @BindDimen(R.dimen.shape_list_padding)
    @JvmField
    var shapeListPaddingPixel = 0

    /**
     * Static content for packet index 0. It is removed from shapesContainer while another packet
     * is shown and re-added as child 0 when the built-in packet is selected.
     */
    @BindView(R.id.fragment_edit_scrollview)
    lateinit var builtinShapesView: NestedScrollView

    /**
     * Horizontal threshold in the scrolling-child finder that decides whether a drag targets the
     * packet list or the shape area.
     */
    @BindDimen(R.dimen.contextual_edit_packet_item_width)
    @JvmField
    var shapePacketsItemWidth = 0

    @BindView(R.id.recent_placeholder)
    lateinit var recentPlaceholder: View

    @BindView(R.id.recent_shape_packet_hint)
    lateinit var placeholderHint: TextView

    @BindView(R.id.shapes_container)
    lateinit var shapesContainer: ViewGroup

    @BindView(R.id.progress_view)
    lateinit var progressView: MaterialProgressBar

    /**
     * Non-null only while a promotion fetch is running, because doFinally clears it.
     * onAttachedToWindow treats null as permission to start a new fetch.
     */
    private var promotionDisposable: Disposable? = null

    /**
     * The same list instance is handed to packetAdapter, so adapter positions match indices here
     * once onPrivilegesChanged has rebuilt it.
     */
    private val packets = mutableListOf<ShapePacket>()
    private val extraPackets = mutableListOf<ShapePacket>()
    private val builtinPacket = ShapePacket.createBuiltin()
    private val recentPacket = ShapePacket.createRecent()

    /**
     * Makes the recent list load from preferences once per release cycle and keeps it from being
     * saved before it is loaded, which would overwrite the stored ids with an empty string.
     */
    private var recentLoaded = false
    private var editor: ContextualEditor? = null
    private var currentPacket: ShapePacket? = null
    private var shapeAdapter: ShapeAdapter? = null
    private var packetAdapter: EditShapePacketAdapter? = null

    /**
     * Matches by id rather than by reference, so the selection survives onPrivilegesChanged
     * replacing the packet objects. Returns -1 when no id matches.
     */
    private fun indexOfCurrentPacket() = packets.indexOfFirst { currentPacket?.id == it.id }

    private fun inflateRecentShapePacket() {
        if (recentLoaded) {
            return
        }

        PasteurLog.info(TAG, "inflateRecentShapePacket")
        // Recent shapes are appended only once, because recentLoaded short-circuits later calls
        // until release resets it.
        val recentShapes = ShapePacket.findRecentShapes(context)
        if (recentShapes != null && recentShapes.isNotEmpty()) {
            recentPacket.shapes.addAll(recentShapes)
        }
        recentLoaded = true
    }

    private fun setupClickListeners() {
        shapesView.addOnItemTouchListener(object : RecyclerItemClickListener(context) {
            override fun onItemClick(position: Int) {
                // A tap in a promotion packet opens that packet's deeplink instead of inserting a
                // shape, and only when the link passes filterCustomDeeplink.
                if (currentPacket?.isPromotion() == true) {
                    IntentFactory.filterCustomDeeplink(currentPacket?.uri)?.let {
                        context.launchIntent(it, true)
                    }
                } else {
                    shapeAdapter?.getItem(position)?.let {
                        addToRecent(it)
                        // The shape is recorded as recent before it is applied, so the recent grid
                        // refreshes even if no layout is present to receive it.
                        applyShapeToLayout(it, it.name)
                    }
                }
            }
        })
        packetsView.addOnItemTouchListener(object : RecyclerItemClickListener(context) {
            override fun onItemClick(position: Int) {
                // Tapping the packet that is already selected is ignored, so the grid is not reset
                // to the top and a running fetch is not restarted.
                if (position == packetAdapter?.selectedPosition) {
                    return
                }
                packetAdapter?.selectedPosition = position
                updateVisibility(position)
            }
        })

        // Built-in images carry their shape name as a String tag. They pass no Shape, so the
        // inserted element keeps its default size and never enters the recent list.
        builtinShapesView.bindClickListeners(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (v?.tag as? String)?.let {
                    applyShapeToLayout(null, it)
                }
            }
        })
    }

    private fun setupViews() {
        shapeAdapter = ShapeAdapter()
        // The grid stays invisible until showShapes first fills it.
        shapesView.visibility = View.INVISIBLE
        shapesView.layoutManager = GridLayoutManager(context, SPAN_COUNT)
        shapesView.addItemDecoration(ShapeSpacingDecoration())
        shapesView.adapter = shapeAdapter
        packetAdapter = EditShapePacketAdapter(context)
        packetAdapter!!.setItems(packets)
        packetsView.adapter = packetAdapter
        packetsView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The progress bar is shown only while a promotion fetch is subscribed.
        progressView.visibility = View.GONE
    }

    private fun saveRecentShapePackets() {
        if (!recentLoaded) {
            return
        }
        // Ids are joined with a trailing comma, so ids a and b are stored as "a,b,". Shapes with a
        // null id are skipped.
        val sb = StringBuilder()
        recentPacket.shapes.forEach {
            if (it?.id != null) {
                sb.append(it.id).append(",")
            }
        }
        val text = sb.toString()
        PasteurLog.info(TAG, "saveRecentShapePacket: $text")
        PreferenceUtil.putString(context, "recent_used_shape_packets", text)
    }

    @OnClick(R.id.recent_shape_packet_hint)
    fun onClickRecentPlaceholderHint() {
        // Returns without navigating when no EditorConfig is cached or it has no shape promotion.
        val uri = RealmCache.findFirst(EditorConfig::class.java)?.shapePromotion?.uri ?: return
        context.launchIntent(IntentFactory.filterCustomDeeplink(uri))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts a promotion fetch that detaching disposed, but only when the packet is still
        // empty, no fetch is running and the promotion is still the selected packet.
        val packet = currentPacket ?: return
        if (packet.isPromotion() && packet.shapes.isEmpty() && promotionDisposable == null
                && packetAdapter?.selectedPosition == indexOfCurrentPacket()) {
            showPacket(indexOfCurrentPacket())
        }
    }

    override fun onDetachedFromWindow() {
        promotionDisposable?.dispose()
        // Recent shapes are saved on every detach, because release is not guaranteed to follow.
        saveRecentShapePackets()
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The views must be bound before setupViews and setupClickListeners touch the lateinit
        // properties.
        ButterKnife.bind(this)
        setupViews()
        setupClickListeners()

        @Suppress("DEPRECATION")
        placeholderHint.text = Html.fromHtml(context.getString(R.string.recent_shape_packet_placeholder))
    }

    /**
     * Saves before clearing and resets recentLoaded, so the next onPrivilegesChanged reloads the
     * recent list from preferences.
     */
    override fun release() {
        super.release()
        promotionDisposable?.dispose()
        saveRecentShapePackets()
        recentPacket.shapes.clear()
        recentLoaded = false
        PasteurLog.info(TAG, "clean up recent shapes")
    }

    private fun updateVisibility(position: Int) {
        // The placeholder appears only when the recent packet is selected and holds no shapes.
        recentPlaceholder.visibility = if (position == RECENT_PACKET_INDEX && recentPacket.shapes.size == 0) View.VISIBLE else View.GONE

        if (position != BUILTIN_PACKET_INDEX) {
            builtinShapesView.visibility = View.INVISIBLE
            if (shapesContainer.indexOfChild(builtinShapesView) >= 0) {
                // BUILTIN_PACKET_INDEX doubles as the child index in shapesContainer where the
                // built-in view is re-inserted below.
                shapesContainer.removeView(builtinShapesView)
            }
            showPacket(position)
        } else {
            shapesView.visibility = View.INVISIBLE
            builtinShapesView.visibility = View.VISIBLE
            if (shapesContainer.indexOfChild(builtinShapesView) < 0) {
                shapesContainer.addView(builtinShapesView, BUILTIN_PACKET_INDEX)
            }
        }
    }

    private fun showPacket(position: Int) {
        val adapter = packetAdapter ?: return
        // Negative positions, such as -1 from a failed lookup, return without changing
        // currentPacket.
        if (position < 0 || adapter.itemCount < position) {
            return
        }

        val packet = adapter.getItem(position) ?: return
        // currentPacket is set before a fetch starts, so the callback can tell whether the user
        // has moved to another packet since.
        currentPacket = packet
        if (packet.isPromotion() && packet.shapes.isEmpty()) {
            // Any earlier fetch is disposed, so at most one promotion request is in flight.
            promotionDisposable?.dispose()
            promotionDisposable = ShopService.fetchShapePacket(packet.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally {
                        promotionDisposable = null
                        progressView.visibility = View.GONE
                    }
                    .doOnSubscribe {
                        showShapes(null)
                        progressView.visibility = View.VISIBLE
                    }
                    .subscribeWith(object : SingleResultCallback<ShapePacket>() {
                        override fun onSuccess(result: ShapePacket) {
                            PasteurLog.info(TAG, "succeed to retrieve shape packet")
                            // The fetched packet is copied into Realm before its shapes are merged
                            // into the in-memory packet.
                            RealmPersistence.getRealm().executeTransaction { it.copyToRealm(result) }

                            // If the user switched packets during the fetch, the shapes are still
                            // merged into the matching adapter item by id, so selecting it later
                            // shows them without another request. The grid is redrawn only when
                            // the fetched packet is still current.
                            val rightPacket = currentPacket?.let { result.id == it.id } == true
                            val realPacket = if (rightPacket) {
                                currentPacket
                            } else {
                                (0 until adapter.itemCount).map { adapter.getItem(it) }.firstOrNull { it?.id == result.id }
                            }
                            realPacket?.shapes?.addAll(result.shapes)
                            if (rightPacket) {
                                showShapes(realPacket?.shapes)
                            }
                        }

                        @SuppressLint("MissingSuperCall")
                        override fun onError(e: Throwable) {
                            PasteurLog.error(TAG, "failed to update promotion packet ${e.message}")
                        }
                    })
            // Shapes for the promotion arrive through the callback, so the synchronous showShapes
            // below is skipped.
            return
        }
        showShapes(packet.shapes)
    }

    /**
     * Builds the packet order. With unabridged packets [U1, U2] and all packets [A1], the list
     * goes [U1, U2] → [A1, U1, U2] → [builtin, A1, U1, U2] → [builtin, recent, A1, U1, U2].
     */
    override fun onPrivilegesChanged(privileges: Privileges?) {
        super.onPrivilegesChanged(privileges)
        PasteurLog.info(TAG, "refresh shapes")
        packets.clear()
        packets.addAll(PrivilegesManager.getUnabridgedPackets())
        extraPackets.clear()
        extraPackets.addAll(PrivilegesManager.getAllPackets())
        packets.addAll(0, extraPackets)
        packets.add(0, builtinPacket)
        // The recent packet is filled before it is inserted, so index 1 already holds the stored
        // shapes.
        inflateRecentShapePacket()
        packets.add(1, recentPacket)
        // Restores the previous selection by id and falls back to the built-in packet when it is
        // gone.
        var shapeIndex = indexOfCurrentPacket()
        if (shapeIndex < 0 || shapeIndex >= packets.size) {
            shapeIndex = 0
        }
        packetAdapter?.setItems(packets)
        packetAdapter?.selectedPosition = shapeIndex
        updateVisibility(shapeIndex)
        packetsView.scrollToPosition(shapeIndex)
    }

    override fun onLayoutDetached(layout: TemplateLayout?) {
        super.onLayoutDetached(layout)
        // Removes the scrolling-child finder installed in onBindEditor, so the bottom sheet no
        // longer routes drags to this panel's views.
        editor?.let { BottomSheetBehaviorEx.from(it)?.setScrollingChildFinder(null) }
    }

    override fun onBindEditor(editor: ContextualEditor) {
        this.editor = editor
        BottomSheetBehaviorEx.from(editor)?.setScrollingChildFinder(object : BottomSheetBehaviorEx.ScrollingChildFinder {
            override fun findScrollingChild(v: View, dx: Float, dy: Float): View {
                // A dx at or beyond one packet-item width routes the drag to the shape area: the
                // built-in scroll view or the grid, depending on the selection. A smaller dx
                // routes it to the packet list.
                return if (dx >= shapePacketsItemWidth) {
                    if (packetAdapter!!.selectedPosition == BUILTIN_PACKET_INDEX)
                        builtinShapesView else shapesView
                } else {
                    packetsView
                }
            }
        })
    }

    // Pads the top of the first row and the bottom of the last row of the grid
    private inner class ShapeSpacingDecoration() : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) {
                return
            }
            // Positions 0 to 2 form the first row, because SPAN_COUNT is 3.
            if (position in 0..2) {
                outRect.top = shapeListPaddingPixel
            }

            val adapter = parent.adapter!!

            val itemCount = adapter.itemCount
            var count = itemCount
            // Rounds down to a full row. With 7 items count becomes 6, so position 6 gets bottom
            // padding. With 6 items count equals itemCount, so the threshold drops to 3 and
            // positions 3 to 5 are padded.
            count -= count % SPAN_COUNT
            if (position >= if (count == itemCount && count > 0) count - SPAN_COUNT else count) {
                outRect.bottom = shapeListPaddingPixel
            }
        }
    }

    /**
     * Returns without changes when the name is null or no layout is attached. The Shape's width
     * and height are converted through fromStandard only when both are positive; otherwise
     * buildDefault's size stays.
     */
    fun applyShapeToLayout(shape: Shape?, name: String?) {
        if (name == null) {
            return
        }
        val layout = this.layout ?: return
        val element = ShapeElement.buildDefault().apply {
            shapeName = name
            setContainerLayoutWidth(layout.containerWidth)
            if (shape != null && shape.width > 0 && shape.height > 0) {
                width = fromStandard(shape.width.toFloat())
                height = fromStandard(shape.height.toFloat())
            }
        }
        layout.insertElement(element, true, false)
        layout.invalidate()
    }

    /**
     * Built-in shapes are skipped. An existing entry is moved to the front rather than duplicated,
     * and the list is capped at 30, so a 31st distinct shape drops the oldest.
     */
    private fun addToRecent(shape: Shape) {
        if (shape.builtin) {
            return
        }
        val recentShapes = recentPacket.shapes
        val index = recentPacket.findShape(shape)
        if (index >= 0) {
            recentShapes.removeAt(index)
        }
        recentShapes.add(0, shape)
        if (recentShapes.size > 30) {
            recentShapes.removeAt(recentShapes.size - 1)
        }
        PasteurLog.info(TAG, "recent list added: ${shape.id}")
        // The grid is refreshed only while the recent packet is on screen; otherwise it picks up
        // the new order the next time the packet is shown.
        if (packetAdapter?.selectedPosition == RECENT_PACKET_INDEX) {
            shapeAdapter?.setItems(recentShapes)
            shapeAdapter?.notifyDataSetChanged()
        }
    }

    private fun showShapes(shapes: List<Shape>?) {
        // A null list empties the grid, which is how a fetch start clears stale shapes.
        shapeAdapter?.setItems(shapes)
        shapesView.visibility = View.VISIBLE
        progressView.visibility = View.GONE
        // Each newly shown packet starts at the top of the grid.
        shapesView.scrollToPosition(0)
    }

    private inner class ShapeViewHolder(private val icon: ButterDraweeView) : RecyclerView.ViewHolder(icon) {
        fun bind(shape: Shape?) {
            // The thumbnail size is one third of the container's current width, matching the three
            // grid columns.
            val imageSize = shapesContainer.width / SPAN_COUNT
            icon.setImageUri(shape?.thumbnailUrl, false, false, imageSize)
        }
    }

    private inner class ShapeAdapter : BaseRecyclerAdapter<Shape, ShapeViewHolder>() {
        override fun onBindViewHolder(holder: ShapeViewHolder, position: Int) {
            holder.bind(getItem(position))
        }

        override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ShapeViewHolder {
            val inflater = LayoutInflater.from(context)
            // The item layout's root must be a ButterDraweeView, or this cast throws.
            val view = inflater.inflate(R.layout.edit_item_shape_grid, parent, false) as ButterDraweeView
            return ShapeViewHolder(view)
        }
    }

    companion object {
        const val TAG = "ShapePanel"
        /**
         * Shared by the grid layout manager, the spacing decoration and the thumbnail size.
         */
        const val SPAN_COUNT = 3
        /**
         * These indices depend on onPrivilegesChanged inserting the built-in packet first and the
         * recent packet second.
         */
        const val BUILTIN_PACKET_INDEX = 0
        const val RECENT_PACKET_INDEX = 1

        // Attaches the listener to every ImageView found under this group, recursively
        private fun ViewGroup.bindClickListeners(listener: View.OnClickListener) {
            val childCount = childCount
            for (index in 0 until childCount) {
                val child = getChildAt(index)
                if (child is ImageView) {
                    child.setOnClickListener(listener)
                } else if (child is ViewGroup) {
                    child.bindClickListeners(listener)
                }
            }
        }
    }
}
