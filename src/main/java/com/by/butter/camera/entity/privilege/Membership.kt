/*
 * Stores a membership privilege in Realm, keyed by its server id; legacyMembership is true only
 * for the record whose id equals LEGACY_MEMBERSHIP_ID.
 */
package com.by.butter.camera.entity.privilege

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Membership : RealmObject(), Privilege {
    @PrimaryKey
    @SerializedName("id")
    override var id: String? = null
    @SerializedName("usageType")
    override var usageType: String? = null
    @SerializedName("name")
    var name: String? = null

    companion object {
        const val LEGACY_MEMBERSHIP_ID = "1"
    }

    val legacyMembership: Boolean
        get() = id == LEGACY_MEMBERSHIP_ID
}
