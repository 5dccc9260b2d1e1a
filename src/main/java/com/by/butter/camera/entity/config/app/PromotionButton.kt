package com.by.butter.camera.entity.config.app

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

/**
 * A promotion button the server places in the app.
 */
open class PromotionButton : RealmObject() {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("iconUrl")
    var iconUrl: String? = null

    /** The link the button opens. */
    @SerializedName("uri")
    var uri: String? = null
}
