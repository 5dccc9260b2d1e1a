package com.by.butter.camera.entity.feed

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

/**
 * One item of a feed. The backend sends each with its feedType, which names the kind of item
 * and so the subclass it is read into (see [FeedDeserializer]); the items are kept in the cache
 * realm, where the lists showing them listen to their changes.
 */
abstract class Feed : RealmObject() {
    abstract var id: String?

    @SerializedName("feedType")
    var feedType: String? = null

    /** How many columns the item spans in a staggered list. */
    @SerializedName("span")
    var span: Int = 1

    /** The context the backend served the item in, reported with its tracking events. */
    @SerializedName("contextId")
    var contextId: String? = null

    /** The id the app keeps the item by. */
    open val managedId: String?
        get() = id
}
