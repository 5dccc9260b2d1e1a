package com.by.butter.camera.entity

import android.net.Uri
import com.google.gson.annotations.SerializedName

/** A picture that opens a link when tapped, e.g. one page of a feed banner. */
open class HyperlinkImageContent {
    @SerializedName("imageUrl")
    var imageUrl: String? = null

    @SerializedName("uri")
    var uriString: String? = null

    val uri: Uri
        get() = Uri.parse(uriString.orEmpty())
}
