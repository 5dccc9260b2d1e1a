package app.upload

import java.io.Serializable

/** Adds the upload of a new artwork: its id, and its meta info as JSON (an UploadMetaInfo). */
class AddUploadCommand(val id: String?, val json: String?) : Serializable

/** Starts the stored upload again; tag names who hears that it was published. */
class RetryUploadCommand(val feedId: String?, val tag: String?) : Serializable

/** Stops the upload, and drops it when cancelled. */
class CancelUploadCommand(val feedId: String?, val cancelled: Boolean) : Serializable

/** Marks every stored upload stopped. */
class ClearUploadsCommand : Serializable
