/*
 * Shares a video as an animated WeChat emoji, or a still image as a PNG emoji, through the WeChat
 * OpenSDK message classes. For video, share stores the activity and URLs in fields and subscribes
 * to the event bus. It then waits for a download already in flight, starts a new one, or uses the
 * cached file at once. The download event handler, or share itself, then calls
 * generateAndShareGif, which encodes a GIF into the cache directory, picks a thumbnail and sends
 * the message. toggleProgress posts every loading-dialog change to the shared main-thread handler,
 * so the dialog field is read and written only on the main thread.
 */
package app.share.sharer

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.annotation.WorkerThread
import app.common.PasteurLog
import f.d.a.a.q0.cache.CacheUtil
import f.d.a.a.q0.cache.FileDeleter
import app.artwork.DialogFactory
import app.gif.encode.GifEncoder
import app.common.toast.ToastUtils
import app.download.DownloadChecker
import app.event.EventBusHelper
import app.service.commands.ServiceCommander
import app.share.dialog.ImageUtils
import app.share.sharer.handler.ShareCallback
import app.share.sharer.handler.SharePlatform
import com.by.butter.camera.entity.ShareInfo
import com.by.butter.camera.eventbus.event.VideoDownloadedEvent
import com.bybutter.camera.R
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WechatEmojiSharer : SharerBase() {
    /**
     * Read and replaced only inside runnables posted by toggleProgress, so it is only touched on
     * the main thread; null when no loading dialog is tracked.
     */
    private var dialog: Dialog? = null
    /**
     * Held weakly so a pending download does not keep a finished activity alive; once it is
     * cleared, the event handler and the show path of toggleProgress do nothing.
     */
    private var activityRef: WeakReference<Activity>? = null
    // 图片的 url, 需要在视频下载完成后作为参数传入
    private var imageUrl: String? = null
    // 正在等待下载完成的视频 url
    private var videoUrl: String? = null

    override fun getId(): Int {
        return R.id.sharer_wechat_emoji
    }

    override fun getPackageName(): String {
        return "com.tencent.mm"
    }

    override fun getIconRes(): Int {
        return R.drawable.logo_expression
    }

    override fun getShareKey(): String {
        return "wechatEmoji"
    }

    override fun getOrder(): Int {
        return 0
    }

    override fun getTitleRes(): Int {
        return R.string.wechat_emoji
    }

    override fun asSharePlatform(): SharePlatform {
        return this
    }

    override fun getCallback(): ShareCallback? {
        return null
    }

    private fun registerBus() {
        if (!EventBusHelper.isRegistered(this)) {
            EventBusHelper.register(this)
        }
    }

    private fun unregisterBus() {
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onVideoDownloaded(event: VideoDownloadedEvent) {
        PasteurLog.info(TAG, "VideoDownloadedEvent:url ${event.url}, file: ${event.file}, status: ${event.status}")
        // Events for other videos are ignored. Each share waits for a single event for its own
        // video, so the subscription ends before anything else is checked. This holds even when
        // the activity is already gone.
        if (event.url != null && event.url != videoUrl) {
            return
        }
        unregisterBus()

        val activity = activityRef?.get() ?: return
        // status 0: download succeeded
        if (event.status == 0) {
            generateAndShareGif(activity, event.file, imageUrl)
            return
        }

        // Any status other than success closes the loading dialog; only the timeout status adds a
        // toast, and other failures end without a message.
        toggleProgress(false)
        // status 2: download timed out
        if (event.status == 2) {
            ToastUtils.show(activity.getString(R.string.download_timeout))
        }
    }

    override fun share(activity: Activity, shareInfo: ShareInfo) {
        val videoUrl = shareInfo.videoUrl
        val imageUrl = shareInfo.imageUrl
        PasteurLog.info(TAG, "share video:$videoUrl")
        // A null or empty video URL fails before any field or subscription is touched, so no
        // dialog is shown and no event is awaited.
        if (videoUrl.isNullOrEmpty()) {
            notifyShareFailed()
            return
        }

        toggleProgress(true)

        val videoFile = FileDeleter.getVideoFile(videoUrl)
        // These are set before any branch runs, so the event handler and toggleProgress can reach
        // the activity, the video URL and the image URL whichever path is taken.
        activityRef = WeakReference(activity)
        this.videoUrl = videoUrl
        this.imageUrl = imageUrl
        registerBus()

        // A download already in flight for this URL will post its own event, so this branch only
        // waits, leaving the subscription active.
        if (DownloadChecker.isDownloading(videoUrl)) {
            PasteurLog.info(TAG, "video is downloading")
        } else if (videoFile != null && videoFile.exists()) {
            PasteurLog.info(TAG, "file existed")
            // The cached file is used directly, so no event is awaited, and encoding runs on the
            // thread that called share.
            unregisterBus()
            generateAndShareGif(activity, videoFile.absolutePath, imageUrl)
        } else {
            PasteurLog.info(TAG, "start download video")
            // Starts a download into videoFile with DOWNLOAD_TIMEOUT; its completion arrives later
            // as a VideoDownloadedEvent matched by URL.
            ServiceCommander.downloadVideo(videoUrl, DOWNLOAD_TIMEOUT, videoFile, null, false)
        }
    }

    @WorkerThread
    override fun shareImage(activity: Activity, shareInfo: ShareInfo) {
        val imageUrl = shareInfo.imageUrl
        if (imageUrl.isNullOrEmpty()) {
            notifyShareFailed()
        } else {
            // A locally cached copy of the image is shared directly; otherwise the base class is
            // left to obtain the image.
            val imageFile = FileDeleter.getImageFile(imageUrl)
            if (imageFile != null && imageFile.exists()) {
                shareFile(activity, imageFile, shareInfo)
            } else {
                super.shareImage(activity, shareInfo)
            }
        }
    }

    @WorkerThread
    override fun shareBitmap(activity: Activity, bitmap: Bitmap, shareInfo: ShareInfo) {
        if (bitmap.isRecycled) {
            ToastUtils.show(R.string.share_failed)
        } else {
            val bitmapWidth = bitmap.width
            val bitmapHeight = bitmap.height

            // Scales the bitmap so its longer side becomes IMAGE_MAX_SIZE and the aspect ratio is
            // kept: a 1000x500 bitmap has ratio 2.0 and becomes 230x115, and a 500x1000 bitmap has
            // ratio 0.5 and becomes 115x230.
            val ratio = bitmapWidth.times(1f) / bitmapHeight
            val (width, height) = if (bitmapWidth >= bitmapHeight) {
                IMAGE_MAX_SIZE to (IMAGE_MAX_SIZE / ratio).toInt()
            } else {
                (IMAGE_MAX_SIZE * ratio).toInt() to IMAGE_MAX_SIZE
            }

            val resizedBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)

            val stream = ByteArrayOutputStream()
            // PNG ignores the quality argument; the encoded bytes become the emoji payload, and
            // the scaled bitmap also feeds the thumbnail.
            resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)

            val byteArray = stream.toByteArray()
            try {
                stream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            val api = this.api(activity)

            val emoji = WXEmojiObject(byteArray)

            val msg = WXMediaMessage()
            msg.mediaObject = emoji
            msg.title = shareInfo.title
            msg.description = ""
            msg.setThumbImage(thumbnail(resizedBitmap))

            wxSendMessage(api, msg, "emoji")
        }
    }

    @WorkerThread
    private fun generateAndShareGif(activity: Activity, oldFile: String, imageUrl: String?) {
        try {
            val source = File(oldFile)
            // The timestamped name gives each share its own file in the cache directory.
            val target = File(CacheUtil.butterCameraPath, "gif_" + System.currentTimeMillis() + ".gif")

            // A false result from the encoder is turned into an IllegalStateException so it
            // reaches the same catch block as other failures of that type.
            val success = GifEncoder.encode(activity, source, target)
            if (!success) {
                throw IllegalStateException("Can't generate gif.")
            }

            // Without an image URL, a bundled drawable becomes the thumbnail; otherwise the image
            // is loaded at size 150, and a null result just leaves the message without a
            // thumbnail.
            val thumbnail = if (TextUtils.isEmpty(imageUrl))
                thumbnail(NBSBitmapFactoryInstrumentation.decodeResource(activity.resources, R.drawable.share_thumb))
            else
                ImageUtils.loadBitmap(activity, imageUrl, 150)

            // On this path the dialog is closed before the message is sent; the catch block closes
            // it when a failure occurs.
            toggleProgress(false)

            val api = this.api(activity)

            val msg = WXMediaMessage()
            msg.mediaObject = WXEmojiObject(target.absolutePath)
            msg.title = ""
            msg.description = ""
            if (thumbnail != null) {
                msg.setThumbImage(thumbnail)
            }
            wxSendMessage(api, msg, target.absolutePath)
        } catch (e: IllegalStateException) {
            e.printStackTrace()

            val currentActivity = activityRef?.get()
            if (currentActivity != null) {
                ToastUtils.show(currentActivity.getString(R.string.picture_detail_activity_sharing_failed))
            }

            toggleProgress(false)
        }
    }

    private fun toggleProgress(show: Boolean) {
        mainHandler.post(Runnable {
            val dialog = dialog
            if (!show) {
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
                this.dialog = null
            } else {
                // With no live activity nothing is shown, and the old dialog is left as it is.
                val activity = activityRef?.get() ?: return@Runnable

                // Any dialog still showing is dismissed first, so repeated show calls never stack
                // two dialogs.
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
                this.dialog = DialogFactory.createLoadingDialog(activity, activity.getString(R.string.generate_emoji), false)
                this.dialog?.show()
            }
        })
    }

    companion object {
        const val TAG = "WechatEmojiSharer"

        /**
         * Longest side, in pixels, of the scaled emoji bitmap in shareBitmap.
         */
        const val IMAGE_MAX_SIZE = 230

        const val DOWNLOAD_TIMEOUT = 30

        /**
         * Bound to the main looper and shared by every instance; all dialog work is posted here.
         */
        val mainHandler = Handler(Looper.getMainLooper())
    }
}
