/*
 * Gson model of linked text, Serializable so it can travel in an Intent or Bundle; both colors
 * stay null when the JSON omits them, and style defaults to 0.
 */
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

    @SerializedName("foregroundColor")
    var foregroundColor: Int? = null

    @SerializedName("backgroundColor")
    var backgroundColor: Int? = null

    @SerializedName("style")
    var style: Int = 0
}
