package app.upload

import com.by.butter.camera.entity.upload.UploadMetaInfo

/** What the running upload service does for the screens that show its uploads. */
interface UploadService {
    /** Keeps a new upload and starts it; tag names who hears that it was published. */
    fun uploadFeedImage(info: UploadMetaInfo, tag: String?)

    /** Starts the failed upload again; false when there is no such upload. */
    fun retryUpload(feedId: String?, tag: String?): Boolean

    /** Stops the upload and drops it when [cancel]. */
    fun cancelUpload(feedId: String?, cancel: Boolean)

    /** Marks every kept upload stopped (failed), so that it can be retried. */
    fun markAllUploadsStopped()
}
