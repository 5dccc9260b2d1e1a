/*
 * Shows media buckets as a horizontal list, with one row per bucket holding its thumbnail and
 * name. The adapter reads the buckets and selected fields of the outer view. A tap moves selected
 * to that row, redraws the list and reports the bucket. The two thumbnail setters find a bucket by
 * id and redraw only its row.
 */
package com.by.butter.camera.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.Bucket
import com.by.butter.camera.R
import com.by.butter.camera.widget.styled.ButterDraweeView

/**
 * The album's folders in a row, each with its newest item's picture and its name; the selected
 * one stands out, and a tap selects it and tells the listener.
 */
class BucketListLayout(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    interface OnItemClickListener {
        fun onItemClick(pos: Int, bucket: Bucket)
    }

    private var listener: OnItemClickListener? = null
    private var buckets: List<Bucket> = emptyList()
    private var selected = 0

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = BucketAdapter()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun setBuckets(buckets: List<Bucket>, selectedPosition: Int) {
        // The list is copied, so later changes to the caller's list do not show here. The Bucket
        // objects in it are still the same ones, and setThumbnail writes into them.
        this.buckets = ArrayList(buckets)
        selected = selectedPosition
        adapter?.notifyDataSetChanged()
    }

    fun setOnlineBucketThumbnail(thumbnail: String?) = setThumbnail(Bucket.ID_ONLINE, thumbnail)

    fun setAllBucketThumbnail(thumbnail: String?) = setThumbnail(Bucket.ID_ALL, thumbnail)

    private fun setThumbnail(id: String, thumbnail: String?) {
        // indexOfFirst gives -1 when no bucket has that id, so the call then does nothing.
        val index = buckets.indexOfFirst { it.id == id }
        if (index >= 0) {
            buckets[index].thumbnail = thumbnail
            adapter?.notifyItemChanged(index)
        }
    }

    private inner class BucketAdapter : Adapter<BucketHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BucketHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_bucket, parent, false))

        override fun getItemCount() = buckets.size

        override fun onBindViewHolder(holder: BucketHolder, position: Int) {
            val bucket = buckets[position]
            holder.name.text = bucket.name
            // The name view's selected state is how the chosen bucket stands out.
            holder.name.isSelected = position == selected
            holder.thumbnail.setImageUri(bucket.thumbnail)
            holder.itemView.setOnClickListener {
                // The position is read at click time because rows can move after binding.
                // NO_POSITION means the row is being removed or the data is pending.
                val pos = holder.adapterPosition
                if (pos == NO_POSITION) return@setOnClickListener
                selected = pos
                // Every row is rebound, so the previously selected row loses its highlight along
                // with the new one gaining it.
                notifyDataSetChanged()
                listener?.onItemClick(pos, buckets[pos])
            }
        }
    }

    private class BucketHolder(view: View) : ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.bucket_name)
        val thumbnail: ButterDraweeView = view.findViewById(R.id.bucket_thumbnail)
    }
}
