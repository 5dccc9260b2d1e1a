package com.by.butter.camera.entity.config.app

import app.storage.realm.RealmCache
import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject

/**
 * The app configuration the server sends for the current region.
 */
open class AppConfig : RealmObject() {
    /** The domains whose pages may talk to the app and receive the account's parameters. */
    @SerializedName("whiteDomains")
    var whiteDomains: RealmList<String>? = null

    companion object {
        /** Whether host is one of the kept config's white domains or a subdomain of one. */
        @JvmStatic
        fun isWhiteDomain(host: String?): Boolean {
            if (host.isNullOrEmpty()) {
                return false
            }
            val domains = RealmCache.getRealm().where(AppConfig::class.java).findFirst()?.whiteDomains ?: return false
            return domains.any { host == it || host.endsWith(".$it") }
        }
    }
}
