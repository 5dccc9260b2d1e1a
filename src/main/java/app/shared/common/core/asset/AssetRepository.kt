package app.shared.common.core.asset

import android.content.Context
import java.io.File
import java.io.IOException

/**
 * Reads what ships with the app (raw resources, assets) and copies assets into the app's files.
 */
class AssetRepository(context: Context) {

    private val context: Context = context.applicationContext

    /** The raw resource as UTF-8 text; null when it can't be read. */
    fun readRawResource(id: Int): String? = try {
        context.resources.openRawResource(id).use { it.readBytes().toString(Charsets.UTF_8) }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    /** The names of the assets in the asset folder path; none when it has none. */
    fun list(path: String): Array<String> = context.assets.list(path) ?: emptyArray()

    /** Copies the asset at assetPath to targetPath under the app's files folder. */
    @Throws(IOException::class)
    fun copy(assetPath: String, targetPath: String) {
        val target = File(context.filesDir, targetPath)
        target.parentFile?.mkdirs()
        context.assets.open(assetPath).use { input ->
            target.outputStream().use { output -> input.copyTo(output) }
        }
    }
}
