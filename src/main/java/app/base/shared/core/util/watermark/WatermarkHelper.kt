package app.base.shared.core.util.watermark

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.MediaMetadataRetriever
import f.d.a.a.q0.cache.CacheUtil
import f.d.a.a.q0.cache.FileDeleter
import java.io.File

/**
 * Draws the saving watermark, a line of text, onto saved artworks: in the bottom right corner,
 * white with a dark shadow, its size following the picture's width.
 */
object WatermarkHelper {

    /** Text height as a share of the picture's width, and the margin as a share of the text height. */
    private const val TEXT_SIZE_RATIO = 1 / 24f
    private const val MARGIN_RATIO = 0.8f

    /** Draws watermark onto bitmap (a mutable copy when bitmap isn't mutable) and returns it. */
    @JvmStatic
    fun applyWatermark(context: Context, bitmap: Bitmap, watermark: String): Bitmap {
        val target = if (bitmap.isMutable) bitmap else bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val textSize = maxOf(target.width * TEXT_SIZE_RATIO, 8 * context.resources.displayMetrics.density)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            this.textSize = textSize
            textAlign = Paint.Align.RIGHT
            setShadowLayer(textSize / 8, 0f, 0f, Color.argb(0x80, 0, 0, 0))
        }
        val margin = textSize * MARGIN_RATIO
        Canvas(target).drawText(watermark, target.width - margin, target.height - margin, paint)
        return target
    }

    /**
     * Keeps the downloaded video source as target, and returns the picture that stands for it: its
     * first frame, with watermark drawn on when one is given, in a cache file named after target.
     */
    @JvmStatic
    fun applyWatermark(context: Context, source: File, target: File, watermark: String?): File {
        source.copyTo(target, true)
        val retriever = MediaMetadataRetriever()
        val frame = try {
            retriever.setDataSource(target.absolutePath)
            retriever.frameAtTime
        } finally {
            retriever.release()
        } ?: throw IllegalStateException("No frame in ${target.name}")
        val cover = if (watermark.isNullOrEmpty()) frame else applyWatermark(context, frame, watermark)
        val coverFile = CacheUtil.tempFileNamed("${target.nameWithoutExtension}.png")
        FileDeleter.saveBitmap(cover, coverFile)
        return coverFile
    }
}
