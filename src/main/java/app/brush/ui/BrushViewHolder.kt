/*
 * Holds one swatch item's brush view and promotion dot, each found by id the first time it is
 * accessed.
 */
package app.brush.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.by.butter.camera.widget.edit.BrushView
import com.bybutter.camera.R

class BrushViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val brushView: BrushView by lazy { itemView.findViewById<BrushView>(R.id.brush_view) }

    val dotView: View by lazy { itemView.findViewById<View>(R.id.promotion_dot) }
}
