package app.share.sharer.handler

import android.app.Activity
import com.by.butter.camera.entity.ShareInfo

/** A platform that takes links. */
interface SharePlatform {
    fun shareLink(activity: Activity, shareInfo: ShareInfo)
}
