package com.by.butter.camera.entity.config.app

import com.by.butter.camera.entity.ServiceError
import com.google.gson.annotations.SerializedName
import app.config.ApiConfig
import app.network.ServiceFactory
import app.storage.realm.CacheRecord
import app.storage.realm.PersistableRecord
import com.google.gson.JsonObject
import io.reactivex.Single
import io.realm.RealmObject
import retrofit2.http.GET

/**
 * Where sharing is not allowed, as the server configures it.
 */
open class ShareForbiddenConfig : RealmObject(), PersistableRecord {
    /** Whether the error is shown as a dialog. */
    @SerializedName("showDialog")
    var showDialog: Boolean = false

    /** What the user is told. */
    @SerializedName("error")
    var error: ServiceError? = null

    fun canShowDialog(): Boolean = showDialog && error != null

    /** The backend keeps it as the value of its config named "share-forbidden". */
    override fun getObservable(revision: Int): Single<out CacheRecord> = Api.service.getConfig()
            .map { ApiConfig.GsonHolder.gson.fromJson(it.get("value"), ShareForbiddenConfig::class.java) }

    private interface Api {
        @GET("/v4/app/configs/share-forbidden")
        fun getConfig(): Single<JsonObject>

        companion object {
            val service: Api by lazy { ServiceFactory.createService(Api::class.java) }
        }
    }
}
