package app.upload

/** Posted when the upload that tag started has been uploaded and goes on to be published. */
class PostUploadEvent(val tag: String, val feedId: String?)
