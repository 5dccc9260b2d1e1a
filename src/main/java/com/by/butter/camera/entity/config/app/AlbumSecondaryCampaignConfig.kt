package com.by.butter.camera.entity.config.app

import app.network.ServiceFactory
import app.storage.realm.CacheRecord
import app.storage.realm.PersistableRecord
import com.google.gson.JsonObject
import io.reactivex.Single
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The campaign shown in the local album, as the server configures it: the app config of that
 * name, whose value is the picture shown under the album and the link it opens.
 */
open class AlbumSecondaryCampaignConfig : RealmObject(), PersistableRecord {
    @PrimaryKey
    var id: Int = 0
    var backgroundImageUrl: String? = null
    var actionUri: String? = null

    /** Whether there is a picture to show and a link to open. */
    fun isContentValid(): Boolean = !backgroundImageUrl.isNullOrEmpty() && !actionUri.isNullOrEmpty()

    override fun getObservable(revision: Int): Single<out CacheRecord> =
            Api.service.getConfig(CONFIG_NAME).map { config ->
                AlbumSecondaryCampaignConfig().apply {
                    val value = config.get("value")?.takeIf { it.isJsonObject }?.asJsonObject
                    backgroundImageUrl = value?.get("backgroundImageUrl")?.takeIf { it.isJsonPrimitive }?.asString
                    actionUri = value?.get("actionUri")?.takeIf { it.isJsonPrimitive }?.asString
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
        private const val CONFIG_NAME = "albumSecondaryCampaign"
    }
}
