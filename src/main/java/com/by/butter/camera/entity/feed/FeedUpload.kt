package com.by.butter.camera.entity.feed

import com.by.butter.camera.entity.upload.UploadMetaInfo
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import io.realm.annotations.PrimaryKey

/** A picture being uploaded from this device, listed in the feeds until it is published. */
open class FeedUpload : Feed() {
    @PrimaryKey
    @SerializedName("id")
    override var id: String? = null

    /** 0 uploading, 1 done, 2 failed, 3 being created on the backend. */
    var state: Int = 0

    /** The part uploaded, from 0 to 1. */
    var progress: Float = 0f

    var imageFileUri: String? = null

    var placeholderImageFileUri: String? = null

    var uploadMetaInfoJsonString: String? = null

    val uploadMetaInfo: UploadMetaInfo?
        get() = uploadMetaInfoJsonString?.let { Gson().fromJson(it, UploadMetaInfo::class.java) }
}
