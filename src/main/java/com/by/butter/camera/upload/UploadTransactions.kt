package com.by.butter.camera.upload

import com.by.butter.camera.entity.feed.FeedUpload
import io.realm.Realm

/** The upload is dropped, with the feed entries that list it. */
class UploadCancelTransaction(private val upload: FeedUpload) : Realm.Transaction {
    override fun execute(realm: Realm) {
        upload.deleteWithSchema(realm)
    }
}

/** The files are up: the upload starts over, from nothing sent. */
class UploadStartTransaction(private val upload: FeedUpload) : Realm.Transaction {
    override fun execute(realm: Realm) {
        upload.state = 0
        upload.progress = 0f
    }
}

/** The upload failed and can be retried. */
class FailedUploadTransaction(private val upload: FeedUpload) : Realm.Transaction {
    override fun execute(realm: Realm) {
        upload.state = 2
    }
}

/** Everything is uploaded: the artwork is being created on the backend. */
class UploadStartedTransaction(private val upload: FeedUpload) : Realm.Transaction {
    override fun execute(realm: Realm) {
        upload.state = 3
        upload.progress = 1f
    }
}

/** Nothing was left to upload: the artwork is being created on the backend. */
class PendingCreationTransaction(private val upload: FeedUpload) : Realm.Transaction {
    override fun execute(realm: Realm) {
        upload.state = 3
        upload.progress = 1f
    }
}
