package com.by.butter.camera.entity

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * How a picture is shared; behaviorObject is what the share is reported with.
 */
class ShareInfo {
    @SerializedName("behavior")
    var behaviorObject: JsonObject? = null
}
