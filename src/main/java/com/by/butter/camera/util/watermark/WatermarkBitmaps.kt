package com.by.butter.camera.util.watermark

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import app.view.DimenUtils

/**
 * The watermark put on a saved artwork: the app's mark followed by the user's name, white text
 * with a soft shadow on a transparent bitmap just large enough for it.
 */
object WatermarkBitmaps {

    private const val MARK = "BUTTER"

    @JvmStatic
    fun create(context: Context, userName: String): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = DimenUtils.dpToPx(context, 14f).toFloat()
            setShadowLayer(2f, 0f, 1f, 0x66000000)
        }
        val text = if (userName.isEmpty()) MARK else "$MARK @$userName"
        val padding = DimenUtils.dpToPx(context, 4f)
        val metrics = paint.fontMetrics
        val width = Math.max(1, paint.measureText(text).toInt() + padding * 2)
        val height = Math.max(1, (metrics.descent - metrics.ascent).toInt() + padding * 2)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).drawText(text, padding.toFloat(), padding - metrics.ascent, paint)
        return bitmap
    }
}
