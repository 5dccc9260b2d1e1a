package com.by.butter.camera.entity.config.user

import com.by.butter.camera.entity.config.Config
import com.google.gson.annotations.SerializedName

/**
 * The user's artwork settings (config "artwork").
 */
class ArtworkConfig : Config() {
    /** Whether saved pictures carry the watermark. */
    @SerializedName("distributing")
    var distributing: Boolean = false
}
