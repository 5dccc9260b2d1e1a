package com.by.butter.camera.entity

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

/**
 * A video of the feed, kept in the cache realm.
 */
open class Video : RealmObject() {
    @SerializedName("url")
    var url: String? = null
}
