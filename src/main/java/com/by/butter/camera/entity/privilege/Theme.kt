/*
 * Describes a shop theme for the downloader; its id names the folder it unpacks into, and deleting
 * it removes that folder.
 */
package com.by.butter.camera.entity.privilege

import app.download.model.Downloadable
import com.by.butter.camera.ButterApplication
import com.google.gson.annotations.SerializedName
import f.d.a.a.q0.cache.FileDeleter
import java.io.File

/**
 * A theme from the shop, unpacked into a folder of its own under the app's files.
 */
class Theme : Downloadable {

    @SerializedName("id")
    var id: String? = null

    @SerializedName("downloadUrl")
    override var downloadUrl: String? = null

    /**
     * For id "t1" this is <filesDir>/themes/t1, so each theme has its own folder.
     */
    override val targetFolder: String
        get() = File(File(ButterApplication.getInstance().filesDir, "themes"), id).absolutePath

    override val downloadableType: String
        get() = "theme"

    override fun postUnzip(files: List<String>) {
    }

    override fun postDownload() {
    }

    /**
     * fromRealm is not read here; the callback runs once the folder is gone.
     */
    override fun delete(fromRealm: Boolean, deleted: (() -> Unit)?) {
        FileDeleter.delete(File(targetFolder))
        deleted?.invoke()
    }
}
