package app.lib.camera.core.common.cache

import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream

/**
 * Unpacks zip archives the app downloads.
 */
object ZipUtil {

    /**
     * Unpacks the archive at zipPath into the folder targetPath and gives the names of the files
     * it wrote, relative to that folder; null when the archive can't be read or an entry would land
     * outside the folder.
     */
    @JvmStatic
    fun unzip(zipPath: String, targetPath: String): List<String>? {
        val folder = File(targetPath)
        val folderPath = folder.canonicalPath + File.separator
        val names = mutableListOf<String>()
        try {
            ZipInputStream(File(zipPath).inputStream().buffered()).use { zip ->
                var entry = zip.nextEntry
                while (entry != null) {
                    val file = File(folder, entry.name)
                    if (!file.canonicalPath.startsWith(folderPath)) {
                        return null
                    }
                    if (entry.isDirectory) {
                        file.mkdirs()
                    } else {
                        file.parentFile?.mkdirs()
                        file.outputStream().use { zip.copyTo(it) }
                        names.add(entry.name)
                    }
                    entry = zip.nextEntry
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        return names
    }
}
