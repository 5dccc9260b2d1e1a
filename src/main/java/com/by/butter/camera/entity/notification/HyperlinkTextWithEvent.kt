package com.by.butter.camera.entity.notification

import com.by.butter.camera.entity.HyperlinkTextContent
import com.google.gson.annotations.SerializedName

/**
 * A popup button: a piece of text with its link and the event its click reports.
 */
class HyperlinkTextWithEvent : HyperlinkTextContent() {
    @SerializedName("event")
    var event: Event? = null
        private set
}
