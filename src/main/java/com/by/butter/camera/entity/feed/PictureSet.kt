package com.by.butter.camera.entity.feed

import com.google.gson.annotations.SerializedName

/** The sizes a picture is served in. */
class PictureSet {
    @SerializedName("thumbnailUrl")
    var thumbnailUrl: String? = null

    @SerializedName("standardUrl")
    var standardUrl: String? = null

    @SerializedName("lowUrl")
    var lowUrl: String? = null
}
