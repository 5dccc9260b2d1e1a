package com.by.butter.camera.entity.config.app

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

/**
 * A promotion button the server places in the app.
 */
open class PromotionButton : RealmObject() {
    /** The link the button opens. */
    @SerializedName("uri")
    var uri: String? = null
}
