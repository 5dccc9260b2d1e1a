package com.by.butter.camera.entity.upload

import android.graphics.Bitmap
import android.util.Base64
import com.google.gson.annotations.SerializedName
import java.io.ByteArrayOutputStream

/**
 * A picture sent for a preview: the bitmap, JPEG-encoded and in Base64. The encoding runs in the
 * constructor, so it is built off the main thread.
 */
class PreviewRequest(bitmap: Bitmap) {
    @SerializedName("image")
    val image: String = ByteArrayOutputStream().use {
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it)
        Base64.encodeToString(it.toByteArray(), Base64.NO_WRAP)
    }
}
