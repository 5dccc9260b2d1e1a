package com.by.butter.camera.entity.config.app

import app.config.ApiConfig
import app.network.ServiceFactory
import app.storage.realm.CacheRecord
import app.storage.realm.PersistableRecord
import app.storage.realm.RealmCache
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import io.realm.RealmList
import io.realm.RealmObject
import retrofit2.http.GET

/**
 * The app configuration the server sends for the current region.
 */
open class AppConfig : RealmObject(), PersistableRecord {
    /** The domains whose pages may talk to the app and receive the account's parameters. */
    @SerializedName("whiteDomains")
    var whiteDomains: RealmList<String>? = null

    /** The backend keeps each field as the value of its app config of that name. */
    override fun getObservable(revision: Int): Single<out CacheRecord> = Api.service.getConfigs().map { configs ->
        val fields = JsonObject()
        configs.map { it.asJsonObject }.filter { it.has("value") }.forEach { fields.add(it.get("name").asString, it.get("value")) }
        ApiConfig.GsonHolder.gson.fromJson(fields, AppConfig::class.java)
    }

    private interface Api {
        @GET("/v4/app/configs")
        fun getConfigs(): Single<JsonArray>

        companion object {
            val service: Api by lazy { ServiceFactory.createService(Api::class.java) }
        }
    }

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
