package com.by.butter.camera.entity.feed

import com.google.gson.annotations.SerializedName
import io.realm.annotations.PrimaryKey

/** An article: its cover and the link it opens. */
open class FeedArticle : Feed() {
    @PrimaryKey
    @SerializedName("id")
    override var id: String? = null

    @SerializedName("pictureSet")
    var pictureSet: PictureSet? = null

    @SerializedName("uri")
    var uri: String? = null
}
