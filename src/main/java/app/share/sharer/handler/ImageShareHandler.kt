package app.share.sharer.handler

import android.app.Activity
import android.graphics.Bitmap
import com.by.butter.camera.entity.ShareInfo
import java.io.File

/** A platform that takes pictures: as a bitmap, a file or the share info's image. */
interface ImageShareHandler {
    fun shareBitmap(activity: Activity, bitmap: Bitmap, shareInfo: ShareInfo)

    fun shareFile(activity: Activity, imageFile: File, shareInfo: ShareInfo)

    fun shareImage(activity: Activity, shareInfo: ShareInfo)
}
