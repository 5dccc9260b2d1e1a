package com.by.butter.camera.download

import app.download.DownloadChecker
import app.download.ImageDownloader
import app.util2.NotificationUtil
import com.by.butter.camera.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Downloads one file from a URL, showing its progress in a notification whose id is the URL's
 * hashCode (the notification of the saved file takes the same id for an image). The progress
 * notification keeps an entry in NotificationUtil until it is replaced or dismissed.
 */
object Downloader {

    /** Downloads url into file on the calling thread; true when the whole body was written. */
    @JvmStatic
    fun download(url: String, file: File): Boolean {
        val id = url.hashCode()
        var shown = -1
        val success = try {
            ImageDownloader.downloadFile(url, file) { progress ->
                val percent = (progress * 100).toInt()
                if (percent != shown) {
                    shown = percent
                    showProgress(id, percent)
                }
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (!success) {
            NotificationUtil.getNotificationManager(NotificationUtil.getAppContext()).cancel(id)
            NotificationUtil.progressNotifications.remove(id)
        }
        return success
    }

    /**
     * Downloads url into file on an io thread, within timeout seconds when timeout is positive,
     * and reports the result to callback on the main thread.
     */
    @JvmStatic
    fun download(url: String, timeout: Long, file: File, callback: DownloadCallback) {
        var task = Single.fromCallable { DownloadChecker.downloading(url) { download(url, file) } }.subscribeOn(Schedulers.io())
        if (timeout > 0) {
            task = task.timeout(timeout, TimeUnit.SECONDS)
        }
        task.observeOn(AndroidSchedulers.mainThread()).subscribe({ success ->
            if (success) callback.onSuccess() else callback.onFailure(false, false, true)
            callback.onComplete()
        }, { e ->
            val timedOut = e is TimeoutException
            callback.onFailure(timedOut, false, !timedOut)
            callback.onComplete()
        })
    }

    private fun showProgress(id: Int, percent: Int) {
        val context = NotificationUtil.getAppContext()
        NotificationUtil.showDefaultChannelNotification(id, context.getString(R.string.app_name),
                context.getString(R.string.notification_downloading), null, null, percent, true, true)
    }
}
