/*
 * Shows search hot terms as rows with a name and an optional icon, and reports row taps to an
 * optional listener. Each holder binds its views in init through ButterKnife. A tap on hot_root
 * reaches onClickHotRoot, which looks up the term at the holder's current adapter position and
 * passes it to clickListener.
 */
package com.by.butter.camera.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.by.butter.camera.R
import com.by.butter.camera.widget.styled.ButterDraweeView
import feed.adapter.BaseRecyclerAdapter
import app.search.realm.HotTerm

class HotWordAdapter(private val context: Context) : BaseRecyclerAdapter<HotTerm, HotWordAdapter.HotWordItemViewHolder>() {
    /**
     * Optional; while it is null, taps do nothing.
     */
    var clickListener: OnHotWordClickListener? = null

    override fun onCreateItemViewHolder(parent: ViewGroup, i: Int): HotWordItemViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_search_hot, parent, false)
        return HotWordItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: HotWordItemViewHolder, i: Int) {
        holder.bind(getItem(i))
    }

    inner class HotWordItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @BindView(R.id.hot_text)
        var contentTextView: TextView? = null
        @BindView(R.id.hot_icon)
        var iconView: ButterDraweeView? = null

        init {
            ButterKnife.bind(this, itemView)
        }

        fun bind(term: HotTerm?) {
            term?.let {
                contentTextView?.text = term.name
                // Null and empty URLs both hide the icon with GONE, so the text takes its space.
                // Otherwise the icon is made visible again, because a recycled holder may have
                // hidden it.
                if (term.iconUrl.isNullOrEmpty()) {
                    iconView?.visibility = View.GONE
                } else {
                    iconView?.visibility = View.VISIBLE
                    iconView?.setImageURI(term.iconUrl)
                }
            }
        }

        @OnClick(R.id.hot_root)
        fun onClickHotRoot() {
            // adapterPosition is read at tap time rather than stored at bind time, so the term
            // matches the row even after items shift.
            clickListener?.onHotWordClick(getItem(adapterPosition))
        }
    }

    interface OnHotWordClickListener {
        fun onHotWordClick(term: HotTerm?)
    }
}
