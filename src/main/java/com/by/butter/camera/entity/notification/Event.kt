/*
 * A named event with an optional payload string, parsed from JSON; it counts as available whenever
 * a name is present, whatever the payload.
 */
package com.by.butter.camera.entity.notification

import com.google.gson.annotations.SerializedName

class Event {
    @SerializedName("eventName")
    var eventName: String? = null
        private set

    @SerializedName("payload")
    var payload: String? = null
        private set

    val available: Boolean
        get() = eventName != null
}
