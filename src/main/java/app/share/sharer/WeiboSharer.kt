/*
 * Shares to Weibo by opening a share activity with an image URI and a text built from the content
 * and the link. Every entry point goes through shareWithAuth, which opens the auth activity when
 * no valid stored token exists and then runs the share launch on the UI thread. Bitmaps are first
 * written to the cache and passed on as file URIs, while image and link shares pass the image URL
 * from ShareInfo unchanged.
 */
package app.share.sharer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.annotation.WorkerThread
import app.common.PasteurLog
import app.common.auth.AuthStore
import app.share.dialog.ImageUtils
import app.share.sharer.handler.ImageShareHandler
import app.share.sharer.handler.ShareCallback
import app.share.sharer.handler.ShareHandler
import app.share.sharer.handler.SharePlatform
import com.by.butter.camera.activity.WeiboAuthActivity
import com.by.butter.camera.activity.WeiboShareActivity
import com.by.butter.camera.entity.ShareInfo
import com.bybutter.camera.R
import java.io.File

class WeiboSharer : ShareHandler, ImageShareHandler, SharePlatform, ShareCallback {
    override fun getId(): Int {
        return R.id.sharer_weibo
    }

    override fun getPackageName(): String {
        return "com.sina.weibo"
    }

    override fun getIconRes(): Int {
        return R.drawable.logo_sinaweibo
    }

    override fun getShareKey(): String {
        return "weibo"
    }

    override fun getTitleRes(): Int {
        return R.string.weibo
    }

    override fun share(activity: Activity, shareInfo: ShareInfo) {
        // Plain shares reuse the image path, so they carry the same URI and text as shareImage.
        shareImage(activity, shareInfo);
    }

    override fun shareLink(activity: Activity, shareInfo: ShareInfo) {
        // This is the same launch as shareImage; the link reaches the share activity only through
        // the appended text.
        shareWithAuth(activity, Runnable {
            launchWeiboShare(activity, shareInfo.imageUrl, shareInfo.title, shareInfo.content, shareInfo.link)
        })
    }

    @WorkerThread
    override fun shareBitmap(activity: Activity, bitmap: Bitmap, shareInfo: ShareInfo) {
        if (bitmap.isRecycled) {
            notifyShareFailed()
        } else {
            // A null result from saving to the cache reports failure instead of launching with no
            // image.
            val imageFile = ImageUtils.saveToCache(activity, bitmap)
            if (imageFile == null) {
                notifyShareFailed()
                return
            }
            shareFile(activity, imageFile, shareInfo)
        }
    }

    @WorkerThread
    override fun shareFile(activity: Activity, imageFile: File, shareInfo: ShareInfo) {
        shareWithAuth(activity, Runnable {
            launchWeiboShare(activity, Uri.fromFile(imageFile).toString(),
                    shareInfo.title, shareInfo.content, shareInfo.link)
        })
    }

    override fun shareImage(activity: Activity, shareInfo: ShareInfo) {
        shareWithAuth(activity, Runnable {
            launchWeiboShare(activity, shareInfo.imageUrl, shareInfo.title, shareInfo.content, shareInfo.link)
        })
    }

    private fun shareWithAuth(activity: Activity, runnable: Runnable) {
        var token = AuthStore.getWeiboToken(activity)
        // A token that exists but whose session is invalid counts as missing, the same as having
        // no token.
        val tokenStr = if (token == null) null else if (token.isSessionValid) token.token else null

        if (tokenStr == null || tokenStr.isEmpty()) {
            // The auth activity is started here, and the share runnable below is still posted to
            // the UI thread afterwards in both cases.
            activity.startActivity(Intent(activity, WeiboAuthActivity::class.java))
        }

        activity.runOnUiThread(runnable)
    }

    private fun launchWeiboShare(context: Context, imageUri: String?, title: String?, content: String?, link: String?) {
        // Null content becomes an empty string so the text is never the word "null"; the link is
        // appended with no separator, so content "abc" and link "xyz" give "abcxyz".
        var c = content
        if (c == null) {
            c = ""
        }
        PasteurLog.info(TAG, c)
        val intent = Intent(context, WeiboShareActivity::class.java)
        intent.putExtra("image_uri", imageUri)
        intent.putExtra("share_content", if (link != null) c + link else c)
        context.startActivity(intent)
    }

    override fun getCallback(): ShareCallback? {
        return this
    }

    override fun asImageSharer(): ImageShareHandler? {
        return this
    }

    override fun asSharePlatform(): SharePlatform? {
        return this
    }
    companion object {
        const val TAG = "WeiboSharer";
    }
}
