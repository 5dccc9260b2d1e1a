package com.by.butter.camera.entity.config.app

import app.config.ApiConfig
import app.network.ServiceFactory
import app.storage.realm.CacheRecord
import app.storage.realm.PersistableRecord
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import io.realm.RealmList
import io.realm.RealmObject
import retrofit2.http.GET

/**
 * The settings screen configuration the server sends.
 */
open class SettingsConfig : RealmObject(), PersistableRecord {

    /** The extra rows the settings screen shows below the cache row. */
    @SerializedName("additionalSetting")
    var additionalSetting: RealmList<AdditionalSetting>? = null

    /** The backend keeps it as the value of its config named "settings". */
    override fun getObservable(revision: Int): Single<out CacheRecord> = Api.service.getSettingsConfig()
            .map { ApiConfig.GsonHolder.gson.fromJson(it.get("value"), SettingsConfig::class.java) }

    private interface Api {
        @GET("/v4/app/configs/settings")
        fun getSettingsConfig(): Single<JsonObject>

        companion object {
            val service: Api by lazy { ServiceFactory.createService(Api::class.java) }
        }
    }
}
