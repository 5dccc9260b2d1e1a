package com.by.butter.camera.entity

import com.google.gson.annotations.SerializedName

/**
 * Tells the backend the user doesn't want to see a recommended item.
 */
class DislikeRequest {
    @SerializedName("targetId")
    var targetId: String? = null

    @SerializedName("targetType")
    var targetType: String? = null

    @SerializedName("contentId")
    var contentId: String? = null
}
