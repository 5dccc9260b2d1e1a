package app.web.bridge

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Scales local images down for the web pages: the longer side to at most the given size.
 */
object BitmapUtils {

    private const val QUALITY = 90

    /**
     * The image at path scaled down to size, as a stream; mimeTypeRef[0] becomes the type of the
     * stream. Null when the image can't be read or is small enough already.
     */
    @JvmStatic
    fun scaleImage(mimeTypeRef: Array<String>, path: String, size: Int): InputStream? {
        val scaled = decodeScaled(path, size) ?: return null
        val png = mimeTypeRef[0] == "image/png"
        val out = ByteArrayOutputStream()
        scaled.compress(if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, QUALITY, out)
        mimeTypeRef[0] = if (png) "image/png" else "image/jpeg"
        return ByteArrayInputStream(out.toByteArray())
    }

    /** Writes the image at path, scaled down to size, to outputPath; null when nothing was written. */
    @JvmStatic
    fun resize(path: String?, outputPath: String, size: Int): Uri? {
        val scaled = path?.let { decodeScaled(it, size) } ?: return null
        val output = File(outputPath)
        FileOutputStream(output).use { scaled.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        return Uri.fromFile(output)
    }

    /**
     * The middle of the image at path in the screen's proportions, scaled down to the screen's
     * width when it is wider; null when the image can't be read.
     */
    @JvmStatic
    fun getCentralBitmap(context: Context, path: String): Bitmap? {
        val bitmap = BitmapFactory.decodeFile(path) ?: return null
        val metrics = context.resources.displayMetrics
        val ratio = metrics.widthPixels.toFloat() / metrics.heightPixels
        val width = minOf(bitmap.width, (bitmap.height * ratio).toInt()).coerceAtLeast(1)
        val height = minOf(bitmap.height, (bitmap.width / ratio).toInt()).coerceAtLeast(1)
        val central = Bitmap.createBitmap(bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2, width, height)
        if (width <= metrics.widthPixels) {
            return central
        }
        return Bitmap.createScaledBitmap(central, metrics.widthPixels, maxOf(1, height * metrics.widthPixels / width), true)
    }

    /**
     * A copy of bitmap with its longer side at most size; the caller may recycle bitmap after.
     */
    @JvmStatic
    fun scaleDown(bitmap: Bitmap, size: Int): Bitmap {
        val longer = maxOf(bitmap.width, bitmap.height)
        if (longer <= size) {
            return bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, false)
        }
        val ratio = size.toFloat() / longer
        return Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * ratio).toInt()),
                maxOf(1, (bitmap.height * ratio).toInt()), true)
    }

    private fun decodeScaled(path: String, size: Int): Bitmap? {
        val bitmap = BitmapFactory.decodeFile(path) ?: return null
        val longer = maxOf(bitmap.width, bitmap.height)
        if (size <= 0 || longer <= size) {
            return null
        }
        val ratio = size.toFloat() / longer
        return Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * ratio).toInt()),
                maxOf(1, (bitmap.height * ratio).toInt()), true)
    }
}
