/*
 * Lays itself out in code: a message, a download button and a cancel button, centred on a
 * translucent black background. The host sets templateId and progressListener, adds the overlay
 * with attachTo, and forwards DownloadMissingEvents to update. Each button press, and a DONE or
 * FAILED event, removes the view from its parent before calling the listener.
 */
package com.by.butter.camera.productdownload.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.download.task.DownloadMissingEvent
import com.by.butter.camera.R

/**
 * Overlay offering to download the products a template lacks, or showing the download's progress.
 * It leaves its parent when the user answers the offer and when the download ends or fails.
 */
class DingProgressView(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {

    interface ProgressListener {
        fun onCancel()
        fun onDownload()
        fun onFinish()
    }

    var progressListener: ProgressListener? = null

    var showDingCompletedAnimation = true

    /**
     * update compares this with the event's id using !=, so null here matches only events whose
     * templateId is also null.
     */
    var templateId: String? = null

    private val messageView = TextView(context)
    private val downloadButton = Button(context)
    private val cancelButton = Button(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Being clickable, the overlay consumes touches instead of letting them reach the views
        // beneath it.
        isClickable = true
        setBackgroundColor(0xcc000000.toInt())
        messageView.setTextColor(0xffffffff.toInt())
        messageView.setText(R.string.ding_missing_products)
        downloadButton.setText(R.string.ding_download)
        cancelButton.setText(R.string.cancel)
        addView(messageView)
        addView(downloadButton)
        addView(cancelButton)
        downloadButton.setOnClickListener {
            // The view is removed before the callback, so the listener already sees it gone.
            detach()
            progressListener?.onDownload()
        }
        cancelButton.setOnClickListener {
            detach()
            progressListener?.onCancel()
        }
    }

    fun attachTo(parent: ViewGroup) {
        parent.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun update(event: DownloadMissingEvent) {
        // Events for other templates' downloads are dropped.
        if (event.templateId != templateId) {
            return
        }
        when (event.state) {
            DownloadMissingEvent.State.MISSING -> messageView.setText(R.string.ding_missing_products)
            DownloadMissingEvent.State.PROGRESS -> {
                // Once progress starts, both buttons are hidden; a later MISSING event only resets
                // the text.
                downloadButton.visibility = View.GONE
                cancelButton.visibility = View.GONE
                // progress is a fraction; for example, 0.427 × 100 = 42.7, which toInt truncates
                // to 42 for the string.
                messageView.text = context.getString(R.string.ding_downloading, (event.progress * 100).toInt())
            }
            DownloadMissingEvent.State.DONE -> {
                detach()
                progressListener?.onFinish()
            }
            DownloadMissingEvent.State.FAILED -> {
                detach()
                // A failed download is reported through onCancel, the same callback as the cancel
                // button.
                progressListener?.onCancel()
            }
        }
    }

    /**
     * The safe cast makes this a no-op when the view has no ViewGroup parent.
     */
    private fun detach() {
        (parent as? ViewGroup)?.removeView(this)
    }
}
