package com.by.butter.camera.entity.feed

import com.by.butter.camera.gson.Exclude
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A picture of a feed, kept in the cache realm.
 */
open class FeedImage : RealmObject() {

    @PrimaryKey
    @SerializedName("id")
    var id: String? = null

    /** Set on the pictures the user uploaded from this device. */
    @Exclude
    var isFromUploading: Boolean = false

    companion object {
        const val FIELD_ID = "id"
    }
}
