package com.by.butter.camera.entity.config.app

import app.ad.AdSchema
import app.config.ApiConfig
import app.network.ServiceFactory
import app.storage.realm.CacheRecord
import app.storage.realm.PersistableRecord
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The campaigns the splash screen may show, as the server configures them.
 * The splash asks for revision 0 and the local album for revision 1: each is the app config of
 * that name, whose value is the list of ad schemas to try in turn; the record keeps the revision
 * as its id and the list as JSON.
 */
open class CampaignSchemasConfig : RealmObject(), PersistableRecord {
    @PrimaryKey
    var id: Int = 0
    var name: String? = null
    var schemasJson: String? = null

    /** The ad schemas in the order to try them; none when the config names none. */
    val schemas: List<AdSchema>
        get() = schemasJson?.let { ApiConfig.GsonHolder.gson.fromJson<List<AdSchema>>(it, SCHEMA_LIST) } ?: emptyList()

    override fun getObservable(revision: Int): Single<out CacheRecord> =
            Api.service.getConfig(if (revision == 0) SPLASH_CONFIG else ALBUM_CONFIG).map {
                CampaignSchemasConfig().apply {
                    id = revision
                    name = it.get("name")?.asString
                    schemasJson = it.get("value")?.toString()
                }
            }

    private interface Api {
        @GET("/v4/app/configs/{name}")
        fun getConfig(@Path("name") name: String): Single<JsonObject>

        companion object {
            val service: Api by lazy { ServiceFactory.createService(Api::class.java) }
        }
    }

    companion object {
        private const val SPLASH_CONFIG = "splashCampaignSchemas"
        private const val ALBUM_CONFIG = "albumCampaignSchemas"
        private val SCHEMA_LIST = object : TypeToken<List<AdSchema>>() {}.type
    }
}
