/*
 * Runs queued feed uploads as an Android service, keeping each upload's progress in a Realm
 * FeedUpload record keyed by managedId. Serializable commands arrive through onStartCommand and
 * are sent to add, retry, cancel or clear operations. Adding creates the record and a placeholder
 * feed entry, then startUpload sends up to two file uploads and writes each returned URL back into
 * the stored meta info. When every file has a URL, publishFeedImage posts the artwork, deletes the
 * record and inserts the result into the follow feed. Live uploads are tracked in the
 * subscriptions map so they can be cancelled.
 */
package com.by.butter.camera.upload

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.common.PasteurLog
import app.data.RealmUtils
import app.event.EventBusHelper
import app.feed.request.FeedImageInserter
import app.feed.request.FeedRequestKeys
import app.feed.request.FeedRequestContext
import app.config.ApiConfig.GsonHolder
import app.net.callback.SingleResultCallback
import app.network.ArtworkService
import app.net.error.ArtworkApi
import app.shared.base.core.upload.UploadManager
import app.storage.realm.RealmCache
import app.upload.AddUploadCommand
import app.upload.CancelUploadCommand
import app.upload.ClearUploadsCommand
import app.upload.PostUploadEvent
import app.upload.PostUploadStatusEvent
import app.upload.RetryUploadCommand
import app.upload.UploadService
import com.by.butter.camera.R
import com.by.butter.camera.entity.feed.FeedImage
import com.by.butter.camera.entity.feed.FeedUpload
import com.by.butter.camera.entity.upload.UploadMetaInfo
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * Registers itself with UploadManager for as long as it is alive, so the manager can reach this
 * instance between onCreate and onDestroy.
 */
class UploadServiceImpl : Service(), UploadService {

    companion object {
        const val TAG = "UploadService"
        const val COMMAND_EXTRA = "command"
        private val gson: Gson = GsonHolder.gson
    }

    /**
     * Read from RealmCache on each access rather than held in a field, so every use goes through
     * the cache.
     */
    private val realm: Realm get() = RealmCache.getRealm()
    /**
     * Maps a feedId to its running file upload, so that each feedId has at most one upload in
     * flight and it can be cancelled by id.
     */
    private val subscriptions = mutableMapOf<String, Subscription>()

    override fun onCreate() {
        super.onCreate()
        UploadManager.instance.service = this
        // A new service instance has no subscriptions, so any record left in progress from before
        // is set to state 2 to match.
        markAllUploadsStopped()
    }

    override fun onDestroy() {
        // The values are copied first because cancelling can run doFinally, which removes entries
        // from this map while it is being iterated.
        subscriptions.values.toList().forEach { it.cancel() }
        subscriptions.clear()
        markAllUploadsStopped()
        UploadManager.instance.service = null
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let { handleCommand(it) }
        // Commands are not redelivered if the process is killed, and the stopped state set in
        // onCreate reflects that.
        return Service.START_NOT_STICKY
    }

    private fun postUploadEvent(tag: String?, feedId: String?) {
        tag ?: return
        EventBusHelper.post(PostUploadEvent(tag, feedId))
    }

    private fun postUploadStatusEvent(msg: String?, tag: String?) {
        msg ?: return
        EventBusHelper.post(PostUploadStatusEvent(msg, tag))
    }

    /**
     * Sets state 2, the same value that markAllUploadsStopped writes, and does nothing if the
     * record is missing or invalid.
     */
    private fun markUploadStopped(feedId: String?) {
        realm.executeTransaction {
            findUpload(feedId)?.let { it.state = 2 }
        }
    }

    private fun handleCommand(intent: Intent) {
        when (val command = intent.getSerializableExtra(COMMAND_EXTRA)) {
            is AddUploadCommand -> {
                PasteurLog.info(TAG, "adding new upload ${command.id}")
                // JSON that is null or malformed gives a null metaInfo, so the command is dropped
                // without creating a record.
                val metaInfo: UploadMetaInfo? = command.json?.let {
                    try {
                        gson.fromJson<UploadMetaInfo>(it, object : TypeToken<UploadMetaInfo>() {}.type)
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                        null
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        null
                    }
                }
                metaInfo?.let {
                    // The command id becomes the tag carried on the status and completion events.
                    uploadFeedImage(it, command.id)
                }

            }
            is RetryUploadCommand -> {
                retryUpload(command.feedId, command.tag)

            }
            is CancelUploadCommand -> {
                cancelUpload(command.feedId, command.cancelled)
            }
            is ClearUploadsCommand -> {
                markAllUploadsStopped()
            }
        }
    }

    override fun uploadFeedImage(info: UploadMetaInfo, tag: String?) {
        // Creates the record only when none exists, so sending the same id again restarts the
        // upload instead of adding a second placeholder.
        if (findUpload(info.id) == null) {
            createUploadRecord(info)
        }
        startUpload(info.id, tag)
    }

    override fun retryUpload(feedId: String?, tag: String?): Boolean {
        // Returns false when there is no valid record to retry, and true once an upload has been
        // started.
        if (findUpload(feedId) == null) {
            return false
        } else {
            startUpload(feedId, tag)
            return true
        }
    }

    override fun cancelUpload(feedId: String?, cancel: Boolean) {
        val upload = findUpload(feedId)
        // Does nothing unless the cancel flag is set and the record is still valid; cancelling the
        // subscription also runs doFinally, which removes it from the map.
        if (upload != null && upload.isValid && cancel) {
            subscriptions[feedId]?.cancel()
            realm.executeTransaction(UploadCancelTransaction(upload))
        }
    }

    override fun markAllUploadsStopped() {
        realm.executeTransaction {
            RealmUtils.toIterable(
                    realm.where(FeedUpload::class.java).findAll()).forEach {
                it.state = 2
            }
        }
    }

    private fun findUpload(managedId: String?): FeedUpload? {
        val upload = realm.where(FeedUpload::class.java)
                .equalTo("managedId", managedId).findFirst()
        // The check is true when upload is null or valid, so a found but invalid object is
        // returned as null.
        return if (upload?.isValid != false) upload else null
    }

    private fun createUploadRecord(metaInfo: UploadMetaInfo) {
        realm.executeTransaction { transactionRealm ->
            val upload = FeedUpload().apply {
                imageFileUri = metaInfo.imageFileUri
                videoFileUri = metaInfo.videoFileUri
                insertSourceId = metaInfo.insertSourceId
                placeholderImageFileUri = metaInfo.placeholderFileUri
                uploadMetaInfoJsonString = gson.toJson(metaInfo)
            }
            // managedId is the key that findUpload and the subscriptions map use for every later
            // step.
            upload.managedId = metaInfo.id
            val realmUpload = transactionRealm.copyToRealm(upload)

            // Create the feed schema for the pending upload
            // Insert into the follow request context and the insert source
            realmUpload.createSchema(FeedRequestKeys.followKey()).also { feedImage ->
                transactionRealm.insertOrUpdate(feedImage)

                // The placeholder goes in at index 0 of the follow feed, and at index 0 of the
                // matching source context when insertSourceId is not empty.
                val requestContext: FeedRequestContext = FeedRequestContext.findOrCreateDefault(FeedRequestKeys.followKey())
                requestContext.insertImage(0, feedImage)
                metaInfo.insertSourceId?.let { sourceId ->
                    if (sourceId.isNotEmpty()) {
                        (transactionRealm.where(FeedRequestContext::class.java)
                                .equalTo("sourceId", sourceId)
                                .findFirst())?.insertImage(0, feedImage)
                    }
                }
            }
        }

    }

    private fun startUpload(feedId: String?, tag: String?) {
        feedId ?: return
        // Any earlier upload for this id is removed and cancelled before a new one starts, so a
        // retry never runs beside the old stream.
        subscriptions.remove(feedId)?.cancel()

        val upload = findUpload(feedId) ?: return

        val jsonString = upload.uploadMetaInfoJsonString

        // Unlike the add command, a stored JSON that is missing or unparseable throws here instead
        // of being skipped.
        val metaInfo = jsonString?.let {
            try {
                gson.fromJson<UploadMetaInfo>(it, object : TypeToken<UploadMetaInfo>() {}.type)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                null
            } catch (e: JsonParseException) {
                e.printStackTrace()
                null
            }
        } ?: throw IllegalArgumentException("upload meta info is null")

        val uploadRequest = ArtworkApi.ArtworkRequest.createFor(metaInfo)
        val uploadSourceRequest = ArtworkApi.ArtworkRequest.createForSource(metaInfo)
        // listOfNotNull drops a request that createFor or createForSource did not build, so
        // uploadCount is 0, 1 or 2.
        val uploadRequests = listOfNotNull(
                uploadRequest,
                uploadSourceRequest
        )

        val uploadCount = uploadRequests.size

        // Ids are removed only when a result with a URL arrives, so what is left at onComplete
        // shows which files never finished.
        val leftTasks = uploadRequests.map { it.id }.toMutableList()

        // Nothing left to upload: publish the pending creation directly
        if (uploadCount == 0 && metaInfo.pendingCreation) {
            // With no files to send and a pending creation flagged, the artwork is published at
            // once and the file upload step is skipped.
            publishFeedImage(feedId, metaInfo)
            realm.executeTransaction(PendingCreationTransaction(upload))
            return
        }

        realm.executeTransaction(UploadStartTransaction(upload))

        ArtworkApi.upload(uploadRequests)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally({
                    // doFinally runs on completion, error and cancel, so the stop status event and
                    // map removal happen on every ending.
                    postUploadStatusEvent(getString(R.string.upload_manager_stop_uploading), tag)
                    PasteurLog.info(TAG, "cancel upload, feedId: $feedId")
                    subscriptions.remove(feedId)
                })
                .subscribe(object : Subscriber<ArtworkApi.ArtworkResult> {
                    override fun onSubscribe(s: Subscription) {
                        PasteurLog.info(TAG, "uploading to oss, on subscribe")

                        // Stored before request is called so cancelUpload can find the stream as
                        // soon as it starts.
                        subscriptions[feedId] = s
                        s.request(Long.MAX_VALUE)
                    }

                    override fun onNext(s: ArtworkApi.ArtworkResult) {
                        // Finished tasks plus the current task's progress, divided by the task
                        // count: with two requests and one already removed from leftTasks this is
                        // (2 + s.progress - 1) / 2.
                        val progress = (uploadCount + s.progress - leftTasks.size) / uploadCount
                        PasteurLog.info(TAG, "on next uploading,id: ${s.id} : $progress%")
                        realm.executeTransaction {
                            upload.state = 0
                            upload.progress = progress
                        }

                        s.url?.let { url ->
                            val isUploadImageTask = s.id == uploadRequest?.id
                            val isUploadSourceTask = s.id == uploadSourceRequest?.id

                            // Only results whose id matches one of the two requests are counted;
                            // if both ids were equal, the source branch below wins and sets the
                            // video URL.
                            if (isUploadImageTask || isUploadSourceTask) {
                                leftTasks.remove(s.id)
                                upload.updateUploadMetaInfo(realm, { builder ->
                                    if (isUploadSourceTask) {
                                        builder.setVideoUrl(url)
                                    } else if (isUploadImageTask) {
                                        builder.setImageUrl(url)
                                    }
                                })
                            }
                        }

                    }

                    override fun onError(t: Throwable) {
                        t.printStackTrace()
                        PasteurLog.info(TAG, "failed to upload to oss: $feedId")

                        // The failure is recorded only if the record is still present and valid.
                        findUpload(feedId)?.let { upload ->
                            realm.executeTransaction(FailedUploadTransaction(upload))
                            subscriptions.remove(feedId)
                        }
                    }

                    override fun onComplete() {
                        PasteurLog.info(TAG, "onComplete, left tasks: ${leftTasks.size}")

                        // All files returned URLs, so the artwork can be published; otherwise the
                        // upload is set to stopped and can be retried.
                        if (leftTasks.size == 0) {

                            // Delete FeedUpload and create FeedImage
                            val currentUpload = findUpload(feedId) ?: return
                            postUploadEvent(tag, feedId)

                            // Reads the meta info from the record again instead of using the copy
                            // parsed at start, because onNext updated the record's meta info after
                            // that parse.
                            val currentMetaInfo = currentUpload.uploadMetaInfo
                                    ?: return
                            publishFeedImage(feedId, currentMetaInfo)
                        } else {
                            markUploadStopped(feedId)
                        }
                        subscriptions.remove(feedId)
                    }

                })

    }

    private fun publishFeedImage(feedId: String?, metaInfo: UploadMetaInfo) {

        // Read before cleanProperties is called, so the value used after success is the one from
        // before that call.
        val sourceId = metaInfo.insertSourceId
        metaInfo.cleanProperties()

        // The network call runs on the io scheduler and the callbacks on the main thread, where
        // this service's Realm work is done.
        ArtworkService.uploadArtwork(metaInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    findUpload(feedId)?.let {
                        realm.executeTransaction(UploadStartedTransaction(it))
                    }
                }
                .subscribe(object : SingleResultCallback<FeedImage>() {
                    override fun onSuccess(result: FeedImage) {
                        super.onSuccess(result)
                        // A result without a managedId leaves the upload record and the feeds as
                        // they are.
                        if (!result.managedId.isNullOrEmpty()) {
                            result.isFromUploading = true
                            // The record and its placeholder are deleted, and the real image
                            // added, only if the record still exists when the response arrives.
                            findUpload(feedId)?.let { upload ->
                                realm.executeTransaction {
                                    upload.apply {
                                        deleteWithSchema(realm)
                                    }
                                }
                                FeedImageInserter.addImage(result,
                                        FeedRequestKeys.followKey())
                                // The source feed gets the image only when the result is public
                                // and a source id was given.
                                if (result.isPublic) {
                                    if (!sourceId.isNullOrEmpty()) {
                                        FeedImageInserter.addImage(result, sourceId)

                                    }
                                }
                            }
                        }
                    }


                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // A failed publish leaves the record in state 2 so a later retry can start
                        // the whole flow again.
                        markUploadStopped(feedId)
                        subscriptions.remove(feedId)
                    }
                })

    }

}
