package com.by.butter.camera.entity.config.app

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

/**
 * An extra setting the server adds to the settings screen: its title and the link it opens.
 */
open class AdditionalSetting : RealmObject() {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("uri")
    var uri: String? = null
}
