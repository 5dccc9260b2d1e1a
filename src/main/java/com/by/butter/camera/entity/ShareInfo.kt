package com.by.butter.camera.entity

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * How a picture is shared; behaviorObject is what the share is reported with.
 */
class ShareInfo {
    @SerializedName("behavior")
    var behaviorObject: JsonObject? = null

    /** The platform (share type) this info is for. */
    @SerializedName("type")
    var type: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("content")
    var content: String? = null

    @SerializedName("link")
    var link: String? = null

    @SerializedName("imageUrl")
    var imageUrl: String? = null

    @SerializedName("videoUrl")
    var videoUrl: String? = null

    class ShareInfoBuilder {
        private val info = ShareInfo()

        fun setLink(link: String?) = apply { info.link = link }

        fun setPicture(imageUrl: String?) = apply { info.imageUrl = imageUrl }

        fun setTitle(title: String?) = apply { info.title = title }

        fun setContent(content: String?) = apply { info.content = content }

        fun build(): ShareInfo = info
    }
}
