/*
 * Displays a FeedLink item through a single poster view, resolved by id the first time
 * onFinishInflate touches it.
 */
package com.by.butter.camera.widget.feed

import android.content.Context
import android.util.AttributeSet
import app.feed.inject.FeedItemView
import com.by.butter.camera.entity.feed.FeedLink
import com.by.butter.camera.widget.styled.ButterDraweeView
import com.bybutter.camera.R

/** Shows the item's picture; a tap opens the link it carries. */
class FeedViewItemLink(context: Context, attrs: AttributeSet?) : FeedItemView<FeedLink>(context, attrs) {

    private val posterView: ButterDraweeView by lazy { findViewById<ButterDraweeView>(R.id.item_poster) }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The bound item is looked up when the tap happens, not when the listener is set, so
        // rebinding needs no new listener.
        posterView.setOnClickListener { openUri(feedObject?.uri) }
    }

    override fun updateContent() {
        posterView.setImageUri(feedObject?.pictureSet?.thumbnailUrl)
    }
}
