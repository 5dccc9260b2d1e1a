package com.by.butter.camera.entity.config.app

import app.lib.shared.core.net.service.ConfigService
import app.storage.realm.CacheRecord
import com.by.butter.camera.entity.config.Config
import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import io.realm.annotations.PrimaryKey

/**
 * A promotion the server configures (app config "promotion"): the popup the home screen shows,
 * its picture and the link it opens. The kept one's version tells whether a fetched one is new.
 */
open class PromotionConfig : Config(), CacheRecord {
    @PrimaryKey
    var id: Int = 0
    @SerializedName("name")
    var name: String? = null
    @SerializedName("promotionId")
    var promotionId: String? = null
    @SerializedName("imageUrl")
    var imageUrl: String? = null
    @SerializedName("uri")
    var uri: String? = null
    @SerializedName("type")
    var type: String? = null
    @SerializedName("message")
    var message: String? = null
    @SerializedName("version")
    var version: Long = 0

    override fun getObservable(revision: Int): Single<out CacheRecord> =
            ConfigService.fetchConfig(NAME).map { it as PromotionConfig }

    companion object {
        const val NAME = "promotion"
    }
}
