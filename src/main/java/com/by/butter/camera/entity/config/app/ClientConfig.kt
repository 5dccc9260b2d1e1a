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
 * Addresses and switches of the client that the server configures.
 */
open class ClientConfig : RealmObject(), PersistableRecord {
    @SerializedName("membershipUrlFromSavingImage")
    var _membershipUrlFromSavingImage: String? = null

    @SerializedName("searchUrl")
    var _searchUrl: String? = null

    @SerializedName("printUrl")
    var _printUrl: String? = null
    @SerializedName("membershipUrlFromWatermark")
    var _membershipUrlFromWatermark: String? = null

    /** Milliseconds the splash waits for the app's own ad to load, and shows it once loaded. */
    @SerializedName("splashLoadingTimeout")
    var splashLoadingTimeout: Long = 0
    @SerializedName("splashDisplayTimeout")
    var splashDisplayTimeout: Long = 0

    @SerializedName("membershipUrl")
    var _membershipUrl: String? = null

    @SerializedName("membershipUrlFromProfile")
    var _membershipUrlFromProfile: String? = null

    /** The name of the home screen's tab to open first ("recommendation", "templateSquare", "store"...). */
    @SerializedName("main")
    var main: String? = null

    @SerializedName("shopUrl")
    var _shopUrl: String? = null

    @SerializedName("templateSquareUrl")
    var _templateSquareUrl: String? = null

    /** The backend keeps the client's settings as the value of its config named "client". */
    override fun getObservable(revision: Int): Single<out CacheRecord> = Api.service.getClientConfig()
            .map { ApiConfig.GsonHolder.gson.fromJson(it.get("value"), ClientConfig::class.java) }

    private interface Api {
        @GET("/v4/app/configs/client")
        fun getClientConfig(): Single<JsonObject>

        companion object {
            val service: Api by lazy { ServiceFactory.createService(Api::class.java) }
        }
    }
}

/** The membership page the watermark of a saved picture opens; null when none is configured. */
fun getMembershipUrlFromSavingImage(config: ClientConfig?): String? = config?._membershipUrlFromSavingImage

/** The membership page the settings screen links to; null when none is configured. */
fun getMembershipUrl(config: ClientConfig?): String? = config?._membershipUrl

/** The membership page the user's own avatar on the profile opens; null when none is configured. */
fun getMembershipUrlFromProfile(config: ClientConfig?): String? = config?._membershipUrlFromProfile

/** The address of the search page; null when no config is kept or it names none. */
fun ClientConfig?.getSearchUrl(): String? = this?._searchUrl

/** The address of the page that prints an artwork; null when no config is kept or it names none. */
fun ClientConfig?.getPrintUrl(): String? = this?._printUrl
/** The membership page the watermark setting links to; null when no config is kept or it names none. */
val ClientConfig?.membershipUrlFromWatermark: String?
    get() = this?._membershipUrlFromWatermark

/** The address of the store tab's page; null when no config is kept or it names none. */
fun ClientConfig?.getShopUrl(): String? = this?._shopUrl

/** The address of the template-square tab's page; null when no config is kept or it names none. */
fun ClientConfig?.getTemplateSquareUrl(): String? = this?._templateSquareUrl
