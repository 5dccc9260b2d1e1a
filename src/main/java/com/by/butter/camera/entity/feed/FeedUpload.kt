package com.by.butter.camera.entity.feed

import com.google.gson.annotations.SerializedName
import io.realm.annotations.PrimaryKey

open class FeedUpload : Feed() {
    @PrimaryKey
    @SerializedName("id")
    override var id: String? = null
}
