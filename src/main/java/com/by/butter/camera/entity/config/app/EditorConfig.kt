package com.by.butter.camera.entity.config.app

import app.config.ApiConfig
import app.network.ServiceFactory
import app.storage.realm.CacheRecord
import app.storage.realm.PersistableRecord
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import io.realm.RealmObject
import retrofit2.http.GET

/**
 * The editor configuration the server sends: the promotion buttons of the editor's panels.
 */
open class EditorConfig : RealmObject(), PersistableRecord {

    @SerializedName("filterPromotion")
    var filterPromotion: PromotionButton? = null

    @SerializedName("fontPromotion")
    var fontPromotion: PromotionButton? = null

    @SerializedName("shapePromotion")
    var shapePromotion: PromotionButton? = null

    @SerializedName("brushPromotion")
    var brushPromotion: PromotionButton? = null

    /** The "more templates" button of the template panel. */
    @SerializedName("templateRecommendation")
    var templateRecommendation: PromotionButton? = null

    /** The backend keeps the editor's settings as the value of its config named "editor". */
    override fun getObservable(revision: Int): Single<out CacheRecord> = Api.service.getEditorConfig()
            .map { ApiConfig.GsonHolder.gson.fromJson(it.get("value"), EditorConfig::class.java) }

    private interface Api {
        @GET("/v4/app/configs/editor")
        fun getEditorConfig(): Single<JsonObject>

        companion object {
            val service: Api by lazy { ServiceFactory.createService(Api::class.java) }
        }
    }
}
