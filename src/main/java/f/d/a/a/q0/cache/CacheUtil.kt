/*
 * Manages the app's storage locations and its cache. Folder path getters create their directory on
 * demand before returning the absolute path, while the temp and image helpers only build File
 * objects without creating them on disk. Clearing and sizing run on the RxJava io scheduler.
 * Clearing wipes the cache directory, partial font downloads and the realm file, then measures
 * what is left. The directory File fields are computed once, at first use of the object, from the
 * application's directories.
 */
package f.d.a.a.q0.cache

import android.content.Context
import android.os.Environment
import com.by.butter.camera.ButterApplication
import app.privilege.PrivilegesManager
import app.storage.realm.RealmCache
import app.common.PasteurLog
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic

object CacheUtil {
    private fun clearCache(context: Context) {
        FileDeleter.deleteContents(context.cacheDir)

        PrivilegesManager.deletePartialFontFiles()
        PasteurLog.info(TAG, "font cache deleted")

        RealmCache.deleteRealmFile()
    }

    private fun ensureDirectory(file: File) {
        // True when the path is missing or is a plain file; the mkdirs result is ignored, so a
        // failure only surfaces when the returned path is used.
        if (!file.isDirectory || !file.exists()) {
            file.mkdirs()
        }
    }

    // Cache size counts the cache directory, partially downloaded fonts and the realm file.
    private fun calculateCacheSize(): Long = FileDeleter.sizeOf(cacheDir) + fontFolder.listFiles().orEmpty()
            .sumBy { if (it.name.startsWith("partial-")) FileDeleter.sizeOf(it).toInt() else 0 } +
            RealmCache.getFileSize()

    /**
     * Fixed at object initialization through cacheDir, like the folders below, so later changes to
     * the application's directories are not picked up.
     */
    private val imageCache = File(cacheDir, "images")
    /**
     * Only entries here whose names start with "partial-" count toward the cache size; finished
     * fonts are left out.
     */
    private val fontFolder = File(filesDirectory, "fonts")
    private val brushFolder = File(filesDirectory, "brushes")
    private val shapeFolder = File(filesDirectory, "shapes")
    private val bubbleFolder = File(filesDirectory, "bubbles")
    private val filterFolder = File(filesDirectory, "lut")
    private val soundFolder = File(filesDirectory, "sounds")

    private val butterApplication get() = ButterApplication.getInstance()

    private val filesDirectory get() = butterApplication.filesDir

    @JvmStatic
    fun clearCacheAsync(): Single<Long> = Single.fromCallable {
        // The size is measured after clearing, so subscribers get what remains, not what was
        // freed.
        clearCache(butterApplication)
        calculateCacheSize()
    }.subscribeOn(Schedulers.io())

    @JvmStatic
    fun cacheSizeAsync(): Single<Long> = Single.fromCallable {
        calculateCacheSize()
    }.subscribeOn(Schedulers.io())

    @JvmStatic
    val cacheDir get() = butterApplication.cacheDir

    @JvmStatic
    val fontFolderPath: String
        get() {
            // Every read rechecks and, if needed, creates the folder, so callers can write into it
            // right away.
            ensureDirectory(fontFolder)
            return fontFolder.absolutePath
        }

    @JvmStatic
    val brushFolderPath: String
        get() {
            ensureDirectory(brushFolder)
            return brushFolder.absolutePath
        }

    @JvmStatic
    val bubbleFolderPath: String
        get() {
            ensureDirectory(bubbleFolder)
            return bubbleFolder.absolutePath
        }

    @JvmStatic
    val filterFolderPath: String
        get() {
            ensureDirectory(filterFolder)
            return filterFolder.absolutePath
        }

    @JvmStatic
    val imageCachePath: String
        get() {
            ensureDirectory(imageCache)
            return imageCache.absolutePath
        }

    @JvmStatic
    val shapeFolderPath: String
        get() {
            ensureDirectory(shapeFolder)
            return shapeFolder.absolutePath
        }

    @JvmStatic
    val soundFolderPath: String
        get() {
            ensureDirectory(soundFolder)
            return soundFolder.absolutePath
        }

    /**
     * 获取ButterCamera目录, 返回ButterCamera在相册中的绝对路径
     */
    @JvmStatic
    val butterCameraPath: String?
        get() {
            // Mounted external storage puts the folder under the shared Pictures directory;
            // otherwise it falls back to private app files.
            val mediaStorageDir = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                // A null Pictures directory returns an empty string rather than null;
                // createImageFile treats both as failure via isNullOrEmpty.
                val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) ?: return ""
                File(pictures, "ButterCamera")
            } else {
                File(butterApplication.filesDir.absolutePath, "ButterCamera")
            }
            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
                PasteurLog.info("MyCameraApp", "Error failed to create directory")
                return null
            }
            return mediaStorageDir.absolutePath
        }

    @JvmStatic
    fun createImageFile(): File? { // 创建文件名称

        val path = butterCameraPath
        if (path.isNullOrEmpty()) {
            PasteurLog.error(TAG, "Error failed to create directory")
            return null
        }
        // One-second resolution, so two calls within the same second yield the same file name.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "IMG_$timeStamp.jpg"
        // Reads butterCameraPath again, repeating the storage check and directory creation.
        return File(butterCameraPath + File.separator + imageFileName)
    }

    @JvmStatic
    fun shapeFilePath(fileName: String) = "$shapeFolderPath${File.separator}$fileName"

    @JvmStatic
    fun fontFilePath(fileName: String) = "$fontFolderPath${File.separator}$fileName"


    @JvmStatic
    fun createTempFile() = File(cacheDir, "temp_${System.currentTimeMillis()}")

    @JvmStatic
    fun tempFileNamed(name: String) = File(cacheDir, "temp_$name")

    var TAG = "CacheUtil"

}
