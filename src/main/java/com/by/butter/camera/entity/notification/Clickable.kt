/*
 * Base for tappable notification parts, holding a target uri and an optional Event, both settable
 * only inside the class.
 */
package com.by.butter.camera.entity.notification

import com.google.gson.annotations.SerializedName

open class Clickable {
    @SerializedName("uri")
    var uri: String? = null
        private set

    @SerializedName("event")
    var event: Event? = null
        private set
}
