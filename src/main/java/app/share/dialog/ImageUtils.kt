package app.share.dialog

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.WorkerThread
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/** Pictures to share, as files in the app's cache. */
object ImageUtils {

    private val client by lazy { OkHttpClient() }

    /** Downloads the picture at url into the cache; null when it can't be had. */
    @WorkerThread
    fun download(context: Context, url: String): File? = try {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body()
            if (!response.isSuccessful || body == null) return null
            val file = File(shareDir(context), "share_" + Integer.toHexString(url.hashCode()) + suffix(url))
            FileOutputStream(file).use { body.byteStream().copyTo(it) }
            file
        }
    } catch (e: IOException) {
        null
    }

    /** Downloads the picture at url and decodes it, its longer side scaled to size; null when it can't be had. */
    @WorkerThread
    fun loadBitmap(context: Context, url: String?, size: Int): Bitmap? {
        val file = if (url.isNullOrEmpty()) null else download(context, url)
        val bitmap = if (file == null) null else NBSBitmapFactoryInstrumentation.decodeFile(file.absolutePath)
        if (bitmap == null) return null
        val ratio = bitmap.width.toFloat() / bitmap.height
        return if (bitmap.width >= bitmap.height) {
            Bitmap.createScaledBitmap(bitmap, size, Math.max(1, (size / ratio).toInt()), true)
        } else {
            Bitmap.createScaledBitmap(bitmap, Math.max(1, (size * ratio).toInt()), size, true)
        }
    }

    /** Writes bitmap into the cache as a JPEG; null when it can't be written. */
    @WorkerThread
    fun saveToCache(context: Context, bitmap: Bitmap): File? = try {
        val file = File(shareDir(context), "share_" + System.currentTimeMillis() + ".jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        file
    } catch (e: IOException) {
        null
    }

    private fun shareDir(context: Context) = File(context.cacheDir, "share").apply { mkdirs() }

    private fun suffix(url: String): String {
        val name = url.substringAfterLast('/').substringBefore('?')
        return if (name.contains('.')) "." + name.substringAfterLast('.') else ""
    }
}
