package com.by.butter.camera.entity

import com.google.gson.annotations.SerializedName

/**
 * The promotion (shop window) an artwork carries: a title and the link it opens.
 */
class PromotionInfo {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("uri")
    var uri: String? = null
}
