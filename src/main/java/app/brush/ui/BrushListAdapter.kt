/*
 * Shows a brush list with one clear cell at position 0, then the promotion cells, then the
 * brush-group cells, and turns taps on them into listener callbacks. getItemViewType picks the
 * cell type by comparing the position with the promotion count. Binding and clicking both subtract
 * the same offset (promotions.size + 1) to reach into brushGroups. The checked brush is kept as a
 * Brush and matched against each group's foreground, so setBrushGroups can re-apply it to a new
 * list. Subclasses supply the view holders.
 */
package app.brush.ui

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.by.butter.camera.entity.edit.brush.Brush
import com.by.butter.camera.entity.privilege.BrushGroup
import com.bybutter.camera.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
abstract class BrushListAdapter : RecyclerView.Adapter<BrushViewHolder>(), View.OnClickListener {

    var listener: BrushSwatchPanel.BrushListener? = null
    private var checkedBrush: Brush? = null

    private var promotions: List<BrushGroup> = emptyList()

    private var brushGroups: List<BrushGroup> = emptyList()

    override fun onBindViewHolder(holder: BrushViewHolder, position: Int) {
        // The position is stored in the view's tag so the single shared onClick can recover which
        // cell was tapped.
        holder.brushView?.tag = position
        holder.brushView?.setOnClickListener(this)
        when (getItemViewType(position)) {
            TYPE_CLEAR -> {
                // Reset brush
                holder.brushView?.brushGroup = (null)
                holder.brushView?.drawingImageUrl = "res:///${R.drawable.brush_panel_cancel_logo}"
                holder.brushView?.decorateWithStoke = (false)
                holder.brushView?.checked = false
                holder.dotView?.visibility = View.GONE
            }
            TYPE_BRUSH -> {
                // With 2 promotions, position 3 is the first brush group (3 - 2 - 1 = 0).
                val index = position - promotions.size - 1
                // List brush
                holder.brushView?.decorateWithStoke = (true)
                holder.brushView?.brushGroup = (brushGroups[index])
                // Tag check state.
                holder.brushView?.checked = brushGroups[index].foreground == checkedBrush
                holder.dotView?.visibility = View.GONE
            }
            TYPE_PROMOTION -> {
                holder.brushView?.brushGroup = (promotions[position - 1])
                holder.brushView?.decorateWithStoke = (true)
                holder.brushView?.checked = false
                holder.dotView?.visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(v: View) {
        val position = v.tag as Int
        when (getItemViewType(position)) {
            TYPE_CLEAR -> {
                listener?.onPromotionClick()
            }
            TYPE_BRUSH -> {
                val index = position - promotions.size - 1
                // The check mark is moved first, which redraws the old and new cells, and then the
                // listener is told which group was chosen.
                setCheckedBrush(brushGroups[index].foreground)
                brushGroups.getOrNull(index)?.let { listener?.onBrushSelected(it) }
            }
            TYPE_PROMOTION -> {
                promotions.getOrNull(position - 1)?.let { listener?.onBrushOpen(it) }
            }
        }
    }

    override fun getItemViewType(i: Int): Int {
        when (i) {
            0 -> {
                return TYPE_CLEAR
            }
            in 1..promotions.size -> {
                return TYPE_PROMOTION
            }

            else -> {
                return TYPE_BRUSH
            }
        }
    }

    /**
     * The extra 1 is the clear cell at position 0.
     */
    override fun getItemCount(): Int = brushGroups.size + promotions.size + 1

    abstract override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrushViewHolder

    @JvmOverloads
    fun setCheckedBrush(brush: Brush, updateDisplay: Boolean = true) {
        // The previous cell's index has to be found before checkedBrush is replaced, because the
        // lookup matches against the current value.
        val oldIndex = brushGroups.indexOfFirst { it.foreground == checkedBrush }
        checkedBrush = brush
        val index = brushGroups.indexOfFirst { it.foreground == checkedBrush }
        val offset = promotions.size + 1
        if (updateDisplay) {
            notifyItemChanged(oldIndex + offset)
            notifyItemChanged(index + offset)
        }
    }

    fun setBrushGroups(brushes: List<BrushGroup>) {
        brushGroups = brushes
        if (checkedBrush != null) {
            // The stored brush is passed back with updateDisplay false, so no item change is
            // notified here.
            setCheckedBrush(checkedBrush!!, false)
        }
    }

    fun setPromotions(promotions: List<BrushGroup>) {
        // Replacing the promotions shifts every brush position, and no change is notified here.
        this.promotions = promotions
    }

    companion object {
        private const val TYPE_CLEAR = 0x0
        private const val TYPE_PROMOTION = 0x1
        private const val TYPE_BRUSH = 0x2
    }
}
