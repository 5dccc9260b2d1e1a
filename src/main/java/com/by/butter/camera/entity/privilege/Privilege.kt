package com.by.butter.camera.entity.privilege

import io.realm.Realm
import io.realm.RealmModel

interface Privilege : RealmModel {

    /** e.g. trial, view, unlimited */
    val usageType: String?

    val id: String?

    fun isAccessible(): Boolean = usageType == USAGE_TYPE_UNLIMITED

    fun isPromotion(): Boolean = usageType == USAGE_TYPE_VIEW

    fun isTrial(): Boolean = usageType == USAGE_TYPE_TRIAL

    /**
     * Implementations copy local-only state from a stored row onto this object.
     */
    fun updateFromRealm(realm: Realm) {
        // no-op by default
    }

    val uri: String?
        get() = null

    companion object {
        const val FIELD_ID = "id"
        const val FILED_USAGE_TYPE = "usageType"
        const val USAGE_TYPE_VIEW = "view"
        const val USAGE_TYPE_TRIAL = "trial"
        const val USAGE_TYPE_UNLIMITED = "unlimited"
        const val USAGE_TYPE_UNKNOWN = "unknown"
    }

}

/** True when there is no privilege or its usage type is unknown to the backend. */
val Privilege?.isNullOrUnknown: Boolean
    get() = this == null || usageType == Privilege.USAGE_TYPE_UNKNOWN
