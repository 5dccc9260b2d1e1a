package com.by.butter.camera.entity

import app.net.api.MessageApi
import app.storage.realm.CacheRecord
import app.storage.realm.PersistableRecord
import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import io.realm.RealmObject

/**
 * The counts of unread messages shown on the home screen, kept in the cache realm.
 */
open class UnreadMessageCountEntity : RealmObject(), PersistableRecord {
    @SerializedName("count")
    var count: Int = 0

    override fun getObservable(revision: Int): Single<out CacheRecord> = MessageApi.api.getUnreadCount()
}
