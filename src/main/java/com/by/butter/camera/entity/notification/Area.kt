/*
 * A tappable rectangle parsed from JSON that inherits uri and event from Clickable and tests
 * whether a point falls inside it.
 */
package com.by.butter.camera.entity.notification

import android.graphics.Rect
import com.google.gson.annotations.SerializedName

class Area : Clickable() {

    @SerializedName("x")
    var x: Int = 0
        private set

    @SerializedName("y")
    var y: Int = 0
        private set

    @SerializedName("width")
    var width: Int = 0
        private set

    @SerializedName("height")
    var height: Int = 0
        private set

    /**
     * Built once, on first use, from the parsed fields. For example, x=10 and width=20 cover 10 up
     * to 30, and Rect.contains excludes the right edge.
     */
    private val rect: Rect by lazy {
        Rect(x, y, x+width, y+height)
    }

    fun contains(x: Int, y: Int): Boolean {
        return rect.contains(x, y)
    }

    val available: Boolean
        get() = uri.isNullOrBlank() == false && width != 0 && height != 0
}
