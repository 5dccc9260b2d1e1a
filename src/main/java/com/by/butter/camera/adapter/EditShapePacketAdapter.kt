/*
 * Lists shape packets as icon rows in a RecyclerView, marks promoted packets and paints the row at
 * selectedPosition white. Holders bind their views through ButterKnife when created.
 * onBindViewHolder passes each holder its item and index so the holder can compare the index
 * against selectedPosition.
 */
package com.by.butter.camera.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.by.butter.camera.R
import com.by.butter.camera.entity.privilege.ShapePacket
import com.by.butter.camera.widget.styled.ButterDraweeView
import feed.adapter.BaseRecyclerAdapter

class EditShapePacketAdapter(val context: Context) : BaseRecyclerAdapter<ShapePacket, EditShapePacketAdapter.EditShapePacketViewHolder>() {

    /**
     * Setting this rebinds every row through notifyDataSetChanged, so the old selection loses its
     * white background and the new one gains it. It starts at 0, the first row.
     */
    var selectedPosition: Int = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateItemViewHolder(parent: ViewGroup, i: Int): EditShapePacketViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.edit_item_shape_packet, parent, false)
        return EditShapePacketViewHolder(view)
    }

    override fun onBindViewHolder(holder: EditShapePacketViewHolder, i: Int) {
        holder.bind(getItem(i), i)
    }

    inner class EditShapePacketViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

        @BindView(R.id.shape_packet_icon)
        lateinit var iconView: ButterDraweeView

        @BindView(R.id.promotion_view)
        lateinit var promotionView: View

        init {
            ButterKnife.bind(this, rootView)
        }

        fun bind(packet: ShapePacket?, i: Int) {
            // A null item leaves the row's views as they were last bound.
            packet?.let {
                iconView.setImageUri(packet.iconUrl)
                promotionView.visibility = if (packet.isPromotion()) View.VISIBLE else View.GONE
                // 0xFFFFFFFF is opaque white in ARGB, and 0 is fully transparent, so unselected
                // rows let the parent show through.
                rootView.setBackgroundColor(if (selectedPosition == i) 0xFFFFFFFF.toInt() else 0)
            }
        }
    }
}
