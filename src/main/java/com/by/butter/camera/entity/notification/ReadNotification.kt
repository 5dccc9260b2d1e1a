/*
 * A Realm record keyed by notification id, and FIELD_ID names that primary-key field for queries.
 */
package com.by.butter.camera.entity.notification

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class ReadNotification: RealmObject() {

    companion object {
        const val FIELD_ID = "id"
    }

    @PrimaryKey
    var id: String? = null
}
