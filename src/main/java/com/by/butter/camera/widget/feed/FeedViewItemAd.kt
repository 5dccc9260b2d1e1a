/*
 * posterView is found by id on its first use, which is the click setup in onFinishInflate, so the
 * layout is already inflated by then. updateContent shows the bound ad's thumbnail, and
 * onAdPresented only writes the ad's managed id to the log.
 */
package com.by.butter.camera.widget.feed

import android.content.Context
import android.util.AttributeSet
import app.common.PasteurLog
import app.feed.inject.FeedItemView
import com.by.butter.camera.entity.feed.FeedAd
import com.by.butter.camera.widget.styled.ButterDraweeView
import com.bybutter.camera.R

/** An ad of the feed: its picture opens its link; FeedAdScrollListener tells it when it is seen. */
class FeedViewItemAd(context: Context, attrs: AttributeSet?) : FeedItemView<FeedAd>(context, attrs) {

    private val posterView: ButterDraweeView by lazy { findViewById<ButterDraweeView>(R.id.item_poster) }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The ad is read at tap time, so this one listener serves every later bind.
        posterView.setOnClickListener { openUri(feedObject?.uri) }
    }

    override fun updateContent() {
        posterView.setImageUri(feedObject?.pictureSet?.thumbnailUrl)
    }

    fun onAdPresented() {
        PasteurLog.info(TAG, "ad ${feedObject?.managedId} presented")
    }

    companion object {
        const val TAG = "FeedViewItemAd"
    }
}
