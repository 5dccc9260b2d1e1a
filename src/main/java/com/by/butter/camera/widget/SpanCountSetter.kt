package com.by.butter.camera.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import feed.adapter.FeedAdapter

/**
 * The switch above a feed between one picture a row and three: each tap turns to the other layout
 * and tells the listener.
 */
class SpanCountSetter(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    interface OnSpanCountChangedListener {
        fun onSpanCountChanged(layoutMode: FeedAdapter.LayoutMode)
    }

    var layoutMode = FeedAdapter.LayoutMode.SINGLE
        private set

    private var listener: OnSpanCountChangedListener? = null

    init {
        setOnClickListener {
            layoutMode = if (layoutMode == FeedAdapter.LayoutMode.SINGLE) FeedAdapter.LayoutMode.TRIPLE else FeedAdapter.LayoutMode.SINGLE
            isSelected = layoutMode != FeedAdapter.LayoutMode.SINGLE
            listener?.onSpanCountChanged(layoutMode)
        }
    }

    fun setOnSpanCountChangedListener(listener: OnSpanCountChangedListener?) {
        this.listener = listener
    }
}
