/*
 * Shows background brushes in a vertical grid of 16 spans where rows alternate between 8 brushes
 * and 7 brushes offset by half a brush, giving a staggered swatch pattern. On each privileges
 * change the adapter is refilled from PrivilegesManager. The checked brush follows initialBrush,
 * and brush picks reach whoever is set as onBrushChangeListener, which is stored on the adapter.
 * Brush size comes from the recycler view's measured width, so holders are sized correctly only
 * once that view has been measured.
 */
package com.by.butter.camera.widget.edit.panel

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.privilege.PrivilegesManager
import app.brush.ui.BrushListAdapter
import app.brush.ui.BrushSwatchPanel
import app.brush.ui.BrushViewHolder
import app.brush.ui.PrivilegedEditPanel
import com.by.butter.camera.R
import com.by.butter.camera.entity.edit.brush.Brush
import com.by.butter.camera.entity.edit.brush.SolidColorBrush
import com.by.butter.camera.entity.privilege.Privileges
import com.by.butter.camera.widget.edit.BrushView

class BackgroundBrushPanel(context: Context, attrs: AttributeSet?) : PrivilegedEditPanel(context, attrs) {

    private val spaceHorizontal: Int by lazy { context.resources.getDimensionPixelSize(R.dimen.panel_background_brush_space_horizontal) }
    private val spaceVertical: Int by lazy { context.resources.getDimensionPixelSize(R.dimen.panel_background_brush_space_vertical) }
    /**
     * Width of one brush when 8 fit in a row with spacing on both sides; e.g. 1000 px width, 20 px
     * padding each side and 10 px spacing give (1000 - 40 - 160) / 8 = 100 px. Being lazy, it is
     * fixed by the first holder created.
     */
    private val brushViewSize: Int by lazy {
        (recyclerView.measuredWidth - recyclerView.paddingLeft - recyclerView.paddingRight - spaceHorizontal * 2 * 8) / 8
    }

    private lateinit var recyclerView: RecyclerView

    private val brushAdapter = object : BrushListAdapter() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrushViewHolder {

            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_brush, parent, false)
            val brushView = view.findViewById<BrushView>(R.id.brush_view)

            val lp = brushView.layoutParams

            lp.width = brushViewSize
            lp.height = brushViewSize

            brushView.layoutParams = lp

            return BrushViewHolder(view)
        }
    }

    var initialBrush: Brush = SolidColorBrush.WHITE
        set(value) {

            field = value
            brushAdapter.setCheckedBrush(value, true)

        }

    var onBrushChangeListener: BrushSwatchPanel.BrushListener?
        get() = brushAdapter.listener
        set(value) {
            brushAdapter.listener = value
        }

    override fun onFinishInflate() {
        super.onFinishInflate()

        brushAdapter.setCheckedBrush(initialBrush, true)

        recyclerView = findViewById(R.id.swatches)

        val gl = GridLayoutManager(recyclerView.context, 8 * 2, GridLayoutManager.VERTICAL, false)
        // Rows alternate between 8 and 7 brushes; in the shorter rows the first and last brush take 3 spans
        gl.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {

                // Truncating position / 7.5 gives an even index for positions 0–7, 15–22, …
                // (8-brush rows) and an odd one for 8–14, 23–29, … (7-brush rows).
                val index = (position * 1f / 7.5f).toInt()

                // Positions 8, 23, … and 14, 29, … are the ends of the short rows, so 3 + 5 × 2 +
                // 3 still fills all 16 spans.
                val spanLeft = if ((position - 8) % 15 == 0 || (position + 1) % 15 == 0) 3 else 2

                return if (index % 2 == 0) 2 else spanLeft
            }

        }
        recyclerView.layoutManager = gl


        recyclerView.adapter = brushAdapter
        recyclerView.addItemDecoration(SpacingItemDecoration())
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.apply {
            // With change animations off, a rebound item such as a newly checked brush is redrawn
            // in place rather than cross-faded.
            supportsChangeAnimations = false
        }
    }

    override fun privilegesChanged(privileges: Privileges?) {
        // Downloaded groups supply the brushes, the full group list supplies the promotions, and
        // the whole list is then rebound.
        brushAdapter.setBrushGroups(PrivilegesManager.getDownloadedBackgroundBrushGroups())
        brushAdapter.setPromotions(PrivilegesManager.getBackgroundBrushGroups())
        brushAdapter.notifyDataSetChanged()
    }

    inner class SpacingItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

            outRect.left = spaceHorizontal
            outRect.top = spaceVertical
            outRect.right = spaceHorizontal
            outRect.bottom = spaceVertical

            val index = (parent.getChildAdapterPosition(view) * 1f / 7.5F).toInt()

            if (index % 2 != 0) {
                // The first brush of a shorter row is shifted by half a brush
                val layoutPosition = (view.layoutParams as? GridLayoutManager.LayoutParams)?.spanIndex ?: -1

                // With 100 px brushes and 10 px spacing the left inset grows from 10 to 10 + 50 +
                // 10 = 70 px.
                if (layoutPosition == 0) outRect.left += (brushViewSize / 2) + spaceHorizontal
            }
        }
    }

}
