package com.by.butter.camera.entity.artwork

import com.google.gson.annotations.SerializedName

/**
 * What is known about the template an artwork was made with; available tells whether it can be
 * shown.
 */
class ArtworkTemplateInfo {
    @SerializedName("available")
    var available: Boolean = false

    @SerializedName("artworkId")
    var artworkId: String? = null

    @SerializedName("templateId")
    var templateId: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("coverUrl")
    var coverUrl: String? = null

    @SerializedName("uri")
    var uri: String? = null
}
