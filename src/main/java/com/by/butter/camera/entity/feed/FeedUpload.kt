package com.by.butter.camera.entity.feed

import app.feed.request.FeedSchema
import com.by.butter.camera.entity.upload.UploadMetaInfo
import app.config.ApiConfig
import io.realm.Realm
import io.realm.annotations.PrimaryKey

/** A picture being uploaded from this device, listed in the feeds until it is published. */
open class FeedUpload : Feed() {
    /** The upload's own id (its UploadMetaInfo's), which it is kept by. */
    @PrimaryKey
    override var managedId: String? = null

    override var id: String?
        get() = managedId
        set(value) {
            managedId = value
        }

    /** 0 uploading, 1 done, 2 failed, 3 being created on the backend. */
    var state: Int = 0

    /** The part uploaded, from 0 to 1. */
    var progress: Float = 0f

    var imageFileUri: String? = null

    var videoFileUri: String? = null

    var placeholderImageFileUri: String? = null

    /** The feed the published artwork goes into besides the follow feed. */
    var insertSourceId: String? = null

    var uploadMetaInfoJsonString: String? = null

    init {
        feedType = TYPE
    }

    val uploadMetaInfo: UploadMetaInfo?
        get() = uploadMetaInfoJsonString?.let { ApiConfig.GsonHolder.gson.fromJson(it, UploadMetaInfo::class.java) }

    /** The entry that lists this upload in the feed of sourceId. */
    fun createSchema(sourceId: String?): FeedSchema = FeedSchema.from(this, sourceId)

    /** Deletes the upload and the entries that list it; in a transaction of realm. */
    fun deleteWithSchema(realm: Realm) {
        realm.where(FeedSchema::class.java)
                .equalTo("feedType", TYPE)
                .equalTo("id", managedId)
                .findAll()
                .deleteAllFromRealm()
        deleteFromRealm()
    }

    /** Changes the kept meta info through its builder and stores it again. */
    fun updateUploadMetaInfo(realm: Realm, update: (UploadMetaInfo.Builder) -> Unit) {
        val info = uploadMetaInfo ?: return
        val builder = UploadMetaInfo.Builder(info)
        update(builder)
        realm.executeTransaction {
            uploadMetaInfoJsonString = ApiConfig.GsonHolder.gson.toJson(builder.build())
        }
    }

    companion object {
        const val TYPE = "upload"
    }
}
