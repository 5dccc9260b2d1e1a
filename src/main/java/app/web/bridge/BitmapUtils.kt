package app.web.bridge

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
