package com.by.butter.camera.entity.feed

import com.google.gson.annotations.SerializedName

/**
 * An item of a feed as the backend serves it: what it is and which it is.
 */
class Feed {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("feedType")
    var feedType: String? = null
}
