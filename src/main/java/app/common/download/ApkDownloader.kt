package app.common.download

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

/**
 * Downloads an app's package (an ad's .apk link) through the system's download manager, into the
 * public downloads folder under the link's file name.
 */
object ApkDownloader {
    private const val APK_MIME_TYPE = "application/vnd.android.package-archive"

    /** Queues the download of url; with showNotification the system shows its progress and end. */
    fun download(context: Context, url: String, showNotification: Boolean): Long {
        val uri = Uri.parse(url)
        val request = DownloadManager.Request(uri)
                .setMimeType(APK_MIME_TYPE)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.lastPathSegment)
                .setNotificationVisibility(
                        if (showNotification) DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                        else DownloadManager.Request.VISIBILITY_HIDDEN)
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        return manager.enqueue(request)
    }
}
