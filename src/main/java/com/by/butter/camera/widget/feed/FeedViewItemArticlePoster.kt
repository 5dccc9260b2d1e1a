/*
 * Shows a feed article's thumbnail as a square cover and opens the article's uri when the cover is
 * tapped. The cover view is looked up after inflation. updateContent loads the thumbnail url into
 * it, capped at the configured max size, and a tap parses the uri into an intent and launches it.
 */
package com.by.butter.camera.widget.feed

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import com.by.butter.camera.R
import com.by.butter.camera.entity.feed.FeedArticle
import com.by.butter.camera.widget.styled.ButterDraweeView
import app.feed.inject.FeedItemView
import app.util2.IntentFactory
import app.view.IntentLauncher

class FeedViewItemArticlePoster(context: Context, attrs: AttributeSet) : FeedItemView<FeedArticle>(context, attrs) {

    private lateinit var coverView: ButterDraweeView

    private var coverMaxSize: Int = context.resources.getInteger(R.integer.article_cover_max_size)

    override fun updateContent() {
        coverView.setImageUri(feedObject?.pictureSet?.thumbnailUrl, false, false, coverMaxSize)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // updateContent reads coverView, so it has to run after this assignment or the lateinit
        // access throws.
        coverView = findViewById(R.id.cover)
        coverView.setOnClickListener {
            feedObject?.uri?.let {
                IntentLauncher.launch(context, IntentFactory.create(Uri.parse(it)))
            }
        }
    }

    // generate square.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passing the width spec as the height spec makes the height follow the width, so the view
        // is measured square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        // coverMaxSize is already set at construction; this reads the same configured value again.
        coverMaxSize = context.resources.getInteger(R.integer.article_cover_max_size)
    }

}
