package app.shared.base.core.upload

import app.upload.UploadService

/**
 * Hands the feed's upload commands to the running upload service, which registers itself here
 * while it runs; without it there is no upload to retry or cancel.
 */
class UploadManager private constructor() {

    @Volatile
    var service: UploadService? = null

    fun retry(managedId: String?, tag: String?): Boolean = service?.retryUpload(managedId, tag) ?: false

    fun cancel(managedId: String?, cancel: Boolean) {
        service?.cancelUpload(managedId, cancel)
    }

    companion object {
        @JvmField
        val instance = UploadManager()
    }
}
