package com.by.butter.camera.entity

import com.by.butter.camera.entity.user.UserIcon
import com.google.gson.annotations.SerializedName
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The icons a user may show beside their name, kept in the cache realm as one record.
 */
open class AvailableUserIcons : RealmObject() {

    @PrimaryKey
    var id: Int = 0

    @SerializedName("icons")
    var icons: RealmList<UserIcon> = RealmList()

    companion object {
        /** A fresh cache starts with the record, holding no icons yet. */
        val INITIAL_DATA = Realm.Transaction { realm ->
            realm.copyToRealmOrUpdate(AvailableUserIcons())
        }
    }
}
