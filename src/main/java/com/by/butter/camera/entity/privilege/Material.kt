package com.by.butter.camera.entity.privilege

import app.download.model.Downloadable
import com.google.gson.annotations.SerializedName
import f.d.a.a.q0.cache.CacheUtil

/**
 * A picture material from the shop. It is downloaded into the ButterCamera pictures folder, which
 * is why downloading one needs the storage permission; as a picture of the user's it stays there.
 */
class Material : Downloadable {

    @SerializedName("id")
    var id: String? = null

    @SerializedName("downloadUrl")
    override var downloadUrl: String? = null

    override val targetFolder: String
        get() = CacheUtil.butterCameraPath.orEmpty()

    override val downloadableType: String
        get() = "material"

    override fun postUnzip(files: List<String>) {
    }

    override fun postDownload() {
    }

    override fun delete(fromRealm: Boolean, deleted: (() -> Unit)?) {
        deleted?.invoke()
    }
}
