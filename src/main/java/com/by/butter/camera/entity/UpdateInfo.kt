package com.by.butter.camera.entity

import com.google.gson.annotations.SerializedName

/**
 * The newest published version of the app.
 */
class UpdateInfo {
    @SerializedName("versionCode")
    var versionCode: Int = 0

    @SerializedName("versionName")
    var versionName: String? = null

    /** What the version brings, shown when asking to update. */
    @SerializedName("updateFeature")
    var updateFeature: String? = null
}
