package app.share.sharer

import android.app.Activity
import android.graphics.Bitmap
import androidx.annotation.WorkerThread
import app.common.toast.ToastUtils
import app.share.dialog.ImageUtils
import app.share.sharer.handler.ImageShareHandler
import app.share.sharer.handler.ShareCallback
import app.share.sharer.handler.ShareHandler
import app.share.sharer.handler.SharePlatform
import com.by.butter.camera.R
import com.by.butter.camera.entity.ShareInfo
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.File

/**
 * A WeChat sharer: pictures and links go to WeChat through the WeChat open SDK. A picture given
 * as the share info's image or as a file is decoded and handed to shareBitmap.
 */
abstract class SharerBase : ShareHandler, ImageShareHandler, SharePlatform, ShareCallback {

    abstract fun getOrder(): Int

    override fun asImageSharer(): ImageShareHandler? {
        return this
    }

    override fun shareLink(activity: Activity, shareInfo: ShareInfo) {
        val msg = WXMediaMessage(WXWebpageObject(shareInfo.link))
        msg.title = shareInfo.title
        msg.description = shareInfo.content
        wxSendMessage(api(activity), msg, "webpage")
    }

    @WorkerThread
    override fun shareImage(activity: Activity, shareInfo: ShareInfo) {
        val imageUrl = shareInfo.imageUrl
        val file = if (imageUrl.isNullOrEmpty()) null else ImageUtils.download(activity, imageUrl)
        if (file == null) {
            notifyShareFailed()
        } else {
            shareFile(activity, file, shareInfo)
        }
    }

    @WorkerThread
    override fun shareFile(activity: Activity, imageFile: File, shareInfo: ShareInfo) {
        val bitmap = NBSBitmapFactoryInstrumentation.decodeFile(imageFile.absolutePath)
        if (bitmap == null) {
            notifyShareFailed()
        } else {
            shareBitmap(activity, bitmap, shareInfo)
        }
    }

    /** The WeChat API for this app. */
    fun api(activity: Activity): IWXAPI {
        return WXAPIFactory.createWXAPI(activity, APP_ID, true)
    }

    /** A copy of bitmap whose longer side is THUMB_SIZE, as WeChat takes for a thumbnail. */
    fun thumbnail(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) {
            return null
        }
        val ratio = bitmap.width.toFloat() / bitmap.height
        return if (bitmap.width >= bitmap.height) {
            Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, Math.max(1, (THUMB_SIZE / ratio).toInt()), true)
        } else {
            Bitmap.createScaledBitmap(bitmap, Math.max(1, (THUMB_SIZE * ratio).toInt()), THUMB_SIZE, true)
        }
    }

    /** Sends msg to a WeChat chat, registered with the app id; without WeChat the user is told so. */
    fun wxSendMessage(api: IWXAPI, msg: WXMediaMessage, transaction: String) {
        if (!api.isWXAppInstalled) {
            ToastUtils.show(R.string.package_not_installed_wechat)
            return
        }
        api.registerApp(APP_ID)
        val req = SendMessageToWX.Req()
        req.transaction = transaction
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        if (!api.sendReq(req)) {
            notifyShareFailed()
        }
    }

    companion object {
        /** The same app id WechatLogin signs in with. */
        const val APP_ID = "YOUR_WECHAT_APP_ID"

        const val THUMB_SIZE = 150
    }
}
