package com.by.butter.camera.entity.feed

import com.google.gson.annotations.SerializedName
import io.realm.annotations.PrimaryKey

open class FeedAd : Feed() {
    @PrimaryKey
    @SerializedName("id")
    override var id: String? = null

    @SerializedName("pictureSet")
    var pictureSet: PictureSet? = null

    /** The link a tap on the item opens. */
    @SerializedName("uri")
    var uri: String? = null
}
