package com.by.butter.camera.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A piece of text that may open a link.
 */
open class HyperlinkTextContent : Serializable {
    @SerializedName("content")
    var content: String? = null

    @SerializedName("uri")
    var uri: String? = null
}
