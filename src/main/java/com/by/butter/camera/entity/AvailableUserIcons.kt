package com.by.butter.camera.entity

import app.network.UserApi
import app.storage.realm.CacheRecord
import app.storage.realm.PersistableRecord
import com.by.butter.camera.entity.user.UserIcon
import io.reactivex.Single
import com.google.gson.annotations.SerializedName
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The icons a user may show beside their name, kept in the cache realm as one record.
 */
open class AvailableUserIcons : RealmObject(), PersistableRecord {

    @PrimaryKey
    var id: Int = 0

    @SerializedName("icons")
    var icons: RealmList<UserIcon> = RealmList()

    /** The icons the backend lets the signed-in user show. */
    override fun getObservable(revision: Int): Single<out CacheRecord> =
            UserApi.INSTANCE.getIcons().map { list -> AvailableUserIcons().also { it.icons.addAll(list) } }

    companion object {
        /** A fresh cache starts with the record, holding no icons yet. */
        val INITIAL_DATA = Realm.Transaction { realm ->
            realm.copyToRealmOrUpdate(AvailableUserIcons())
        }
    }
}
