/*
 * Drives a horizontal strip of brush swatches and a pair of opacity buttons for the template
 * layout being edited. The panel's single adapter feeds both the list and a decoration that draws
 * a divider between normal brushes and promotions. Selecting a swatch sets the brush on the
 * current layout, and opening a brush or promotion launches an intent built from its URI. A tap
 * changes opacity one step, while a long press starts a repeating loop on a handler that holds the
 * layout weakly; lifting the finger or detaching the layout stops it. Each privileges change
 * refills the owned brush list and fully refreshes the adapter.
 */
package app.brush.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.annotation.CallSuper
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.storage.realm.RealmCache
import app.util2.IntentFactory
import app.view.IntentLauncher
import androidx.recyclerview.widget.SimpleItemAnimator
import com.by.butter.camera.entity.config.app.EditorConfig
import com.by.butter.camera.entity.privilege.BrushGroup
import com.by.butter.camera.entity.privilege.Privileges
import com.by.butter.camera.widget.edit.panel.ContextualEditor
import com.by.butter.camera.widget.template.TemplateLayout
import com.bybutter.camera.R
import java.lang.ref.WeakReference

abstract class BrushSwatchPanel(context: Context, attrs: AttributeSet?) : PrivilegedPanel(context, attrs) {
    /**
     * Runs the long-press opacity loop; it only acts once onBindEditor has handed it a layout.
     */
    private val layoutHandler = LayoutHandler()

    /**
     * The same list instance is cleared and refilled on every privileges change, then passed to
     * the adapter again.
     */
    var ownedColors = BrushGroup.getDefaultMutable()

    private val opacityMinus: ImageButton by lazy { findViewById<ImageButton>(R.id.fragment_edit_modify_opacity_minus_btn) }

    private val opacityPlus: ImageButton by lazy { findViewById<ImageButton>(R.id.fragment_edit_modify_opacity_plus_btn) }

    private val swatches: RecyclerView by lazy { findViewById<RecyclerView>(R.id.swatches) }

    /**
     * Built at construction so the recycler view and the divider decoration share one adapter; its
     * listener is attached in onFinishInflate.
     */
    val adapter: BrushListAdapter = SwatchAdapter()

    abstract fun getBrushes(): List<BrushGroup>?

    abstract fun getPromotions(): List<BrushGroup>?

    @SuppressLint("ClickableViewAccessibility")
    override fun onFinishInflate() {
        super.onFinishInflate()

        swatches.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@BrushSwatchPanel.adapter

            // Turning off change animations lets items that change rebind in place without the
            // cross-fade.
            itemAnimator.run {
                if (this is SimpleItemAnimator) {
                    setSupportsChangeAnimations(false)
                }
            }

            // The decoration reads view types from the shared adapter to find where the promotions
            // begin.
            addItemDecoration(DividerDecoration(context, this@BrushSwatchPanel.adapter))

            this@BrushSwatchPanel.adapter.run {
                listener = (object : BrushListener {
                    override fun onBrushSelected(brush: BrushGroup) {
                        // With no layout attached, selecting a swatch does nothing.
                        layout?.run {
                            setBrush(brush)
                            invalidate()
                        }
                    }

                    override fun onBrushOpen(brush: BrushGroup) {
                        // An intent is launched only when the factory returns one for the brush
                        // URI.
                        IntentFactory.create(Uri.parse(brush.uri))?.let { intent ->
                            IntentLauncher.launch(this@BrushSwatchPanel.context, intent)
                        }
                    }

                    override fun onPromotionClick() {
                        // Nothing happens if the cached editor config, its promotion or the
                        // promotion URI is missing.
                        RealmCache.findFirst(EditorConfig::class.java)?.brushPromotion?.let { promotion ->
                            promotion.uri?.let { path ->
                                IntentLauncher.launch(this@BrushSwatchPanel.context, IntentFactory.create(Uri.parse(path)))
                            }
                        }
                    }

                })
            }
        }

        // The layout must be set here, because layout!! throws otherwise. The checks run before
        // the alpha changes, so the disabled icon shows only on a press made at the limit. For
        // example, a press at the minimum alpha changes nothing and greys out the minus icon.
        opacityMinus.setOnClickListener {
            if (layout!!.canIncreaseAlpha()) {
                opacityPlus.setImageResource(R.drawable.edit_plus)
            }

            if (layout!!.canDecreaseAlpha()) {
                layout!!.decreaseAlpha()
                layout!!.invalidate()
                opacityMinus.setImageResource(R.drawable.edit_minus)
            } else {
                opacityMinus.setImageResource(R.drawable.edit_minus_disable)
            }
        }
        // This mirrors the minus button: it re-enables the minus icon when the alpha can go down,
        // then raises the alpha one step or greys out the plus icon at the maximum.
        opacityPlus.setOnClickListener {
            if (layout!!.canDecreaseAlpha()) {
                opacityMinus.setImageResource(R.drawable.edit_minus)
            }

            if (layout!!.canIncreaseAlpha()) {
                layout!!.increaseAlpha()
                layout!!.invalidate()
                opacityPlus.setImageResource(R.drawable.edit_plus)
            } else {
                opacityPlus.setImageResource(R.drawable.edit_plus_disable)
            }
        }
        // sendEmptyMessage returns true once queued, which consumes the long click, so no ordinary
        // click follows when the finger lifts.
        opacityPlus.setOnLongClickListener { layoutHandler.sendEmptyMessage(7) }
        opacityMinus.setOnLongClickListener { layoutHandler.sendEmptyMessage(8) }
        // Release or cancel drops pending repeats, so lifting the finger stops the long-press
        // loop; returning false leaves click and long-click handling intact.
        opacityPlus.setOnTouchListener {
            _, event ->
            if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
                layoutHandler.removeMessages(7)
            }
            return@setOnTouchListener false
        }
        opacityMinus.setOnTouchListener {
            _, event ->
            if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
                layoutHandler.removeMessages(8)
            }
            return@setOnTouchListener false
        }
    }

    @CallSuper
    override fun onBindEditor(editor: ContextualEditor) {
        // If no layout is attached, the handler keeps whatever layout it was given before.
        layout?.let {
            layoutHandler.setLayout(it)
        }
    }

    @CallSuper
    override fun onLayoutDetached(previousLayout: TemplateLayout) {
        super.onLayoutDetached(previousLayout)
        // Dropping every pending message stops a running loop from changing the layout that was
        // just detached.
        layoutHandler.removeCallbacksAndMessages(null)
    }

    override fun onPrivilegesChanged(privileges: Privileges?) {
        super.onPrivilegesChanged(privileges)
        // Owned brushes are rebuilt from scratch. Promotions are updated only when the subclass
        // returns some, and a single full refresh follows.
        ownedColors.clear()
        getBrushes()?.run {
            ownedColors.addAll(this)
        }
        getPromotions()?.run {
            adapter.setPromotions(this)
        }
        adapter.setBrushGroups(ownedColors)
        adapter.notifyDataSetChanged()
    }

    /**
     * Callbacks the swatch adapter uses to report user actions back to the panel.
     */
    interface BrushListener {
        fun onPromotionClick()
        fun onBrushSelected(brush: BrushGroup)
        fun onBrushOpen(brush: BrushGroup)
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it, which is the UI
     * thread for a view.
     */
    class LayoutHandler : Handler() {
        /**
         * The layout is held weakly, so a pending message does not keep it alive; once it is
         * collected, messages are ignored.
         */
        private var layoutRef: WeakReference<TemplateLayout>? = null
        fun setLayout(layout: TemplateLayout) {
            layoutRef = WeakReference<TemplateLayout>(layout)
        }

        // Message 7 keeps increasing and message 8 keeps decreasing the alpha while possible
        override fun handleMessage(msg: Message) {
            if (layoutRef != null) {
                val layout = layoutRef!!.get()
                if (layout != null) {
                    when (msg.what) {
                        7 -> {
                            // Each step re-posts itself after 500 ms until increaseAlpha returns
                            // false at the limit.
                            if (layout.increaseAlpha()) {
                                layout.invalidate()
                                sendEmptyMessageDelayed(7, 500)
                            }
                        }
                        8 -> {
                            if (layout.decreaseAlpha()) {
                                layout.invalidate()
                                sendEmptyMessageDelayed(8, 500)
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * Inflates the same item layout for every view type, so normal and promotion items share one
     * holder class.
     */
    class SwatchAdapter : BrushListAdapter() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrushViewHolder {
            return BrushViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_brush, parent, false))
        }
    }

    class DividerDecoration(context: Context, private val adapter: BrushListAdapter) : RecyclerView.ItemDecoration() {
        /**
         * These sizes load lazily, but init reads the stroke width, so that one resolves at
         * construction.
         */
        private val dividerGapWidth by lazy { context.resources.getDimensionPixelSize(R.dimen.brush_promotion_divider_width) }
        private val dividerStrokeWidth by lazy { context.resources.getDimensionPixelSize(R.dimen.brush_promotion_divider_stroke_width) }
        private val spaceHorizontal by lazy { context.resources.getDimensionPixelSize(R.dimen.panel_background_brush_space_horizontal) }
        private val dividerPaint = Paint()

        init {
            dividerPaint.color = ContextCompat.getColor(context, R.color.linegray)
            dividerPaint.strokeWidth = dividerStrokeWidth.toFloat()
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Every item gets spaceHorizontal on both sides.
            outRect.left = spaceHorizontal
            outRect.right = spaceHorizontal

            val viewLayoutPosition = parent.getChildAdapterPosition(view)
            val currentType = adapter.getItemViewType(viewLayoutPosition)
            val nextType = adapter.getItemViewType(viewLayoutPosition + 1)

            // The last normal brush item reserve a space for divider
            if (currentType == 1 && nextType == 2) {
                outRect.right += dividerGapWidth
            }
        }

        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val childCount = parent.childCount
            // The pairs are checked by adapter position of each visible child, and the last
            // visible child is not examined.
            for (i in 0 until childCount - 1) {
                val child = parent.getChildAt(i)
                val childLayoutPosition = parent.getChildAdapterPosition(child)
                val currentType = adapter.getItemViewType(childLayoutPosition)
                val nextType = adapter.getItemViewType(childLayoutPosition + 1)

                // The last normal brush item's right side draw a divider
                if (currentType == 1 && nextType == 2) {
                    // The line is centred in the reserved gap and spans the middle half of the
                    // child's height. For example, with right 100, gap 20 and stroke 2, x = 100 +
                    // 10 - 1 = 109, and a child 90 px tall from top 0 gets a line from 22 to 68.
                    val x = child.right + dividerGapWidth / 2F - dividerStrokeWidth / 2F
                    canvas.drawLine(
                            x, child.top.toFloat() + child.height / 4,
                            x, child.bottom.toFloat() - child.height / 4,
                            dividerPaint)
                }
            }
        }
    }
}
