package app.upload

/** What the running upload service does for the screens that show its uploads. */
interface UploadService {
    /** Starts the failed upload again; false when there is no such upload. */
    fun retryUpload(feedId: String?, tag: String?): Boolean

    /** Stops the upload and drops it when [cancel]. */
    fun cancelUpload(feedId: String?, cancel: Boolean)
}
