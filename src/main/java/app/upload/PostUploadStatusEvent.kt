package app.upload

/** Posted with a message on how the upload that tag started goes. */
class PostUploadStatusEvent(val message: String, val tag: String?)
