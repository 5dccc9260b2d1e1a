package app.share.sharer.handler

import android.app.Activity
import com.by.butter.camera.entity.ShareInfo

/** One platform (or app) that content can be shared to, as the share dialog lists it. */
interface ShareHandler {
    /** The resource id naming the platform in R.array.sharing_platforms. */
    fun getId(): Int

    /** The package of the platform's app; the platform is offered only where it is installed. */
    fun getPackageName(): String

    fun getIconRes(): Int

    fun getTitleRes(): Int

    /** The share type the server's share infos name this platform by. */
    fun getShareKey(): String

    /** Shares what info describes. */
    fun share(activity: Activity, shareInfo: ShareInfo)

    fun getCallback(): ShareCallback?

    fun asImageSharer(): ImageShareHandler?

    fun asSharePlatform(): SharePlatform?
}
