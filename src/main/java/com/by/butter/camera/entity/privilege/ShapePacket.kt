/*
 * Keeps a downloadable packet of shapes in Realm and in the file cache, and tracks where each
 * shape's file is on disk. After the archive is extracted, postUnzip fills in shape paths and
 * rejects the packet unless every expected shape has a path. updateFromRealm merges the stored
 * packet's sort position, paths and extra shapes into an incoming instance. postDownload replaces
 * the stored packet and moves it to the front of the sort order. delete runs on a background
 * thread: it collects the file paths, optionally removes the records, deletes the files, and
 * reports back on the main thread.
 */
package com.by.butter.camera.entity.privilege

import android.content.Context
import app.storage.realm.RealmPersistence
import app.download.model.Downloadable
import app.view.RealmTransactions
import app.view.snapshot
import app.data.RealmQueries
import app.common.PasteurLog
import f.d.a.a.q0.cache.CacheUtil
import f.d.a.a.q0.cache.FileDeleter
import app.util2.PreferenceUtil
import com.by.butter.camera.R
import com.by.butter.camera.gson.Exclude
import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.io.File
import java.util.zip.ZipException
import kotlin.jvm.JvmStatic

public open class ShapePacket() : RealmObject(), Downloadable, Privilege {

    companion object {

        private const val TAG = "ShapePacket"

        const val FIELD_ID = ""
        const val FIELD_SORT_INDEX = "sortIndex"
        const val FIELD_OWNERSHIP = "ownership"
        const val BUILTIN_ID = "builtin"
        const val RECENT_ID = "recent"

        const val RECENT_MAX_COUNT = 30

        @JvmStatic
        fun createBuiltin() = ShapePacket().apply { id = BUILTIN_ID }

        @JvmStatic
        fun createRecent() = ShapePacket().apply { id = RECENT_ID }

        /**
         * Reads a comma-separated id list from preferences, for example "b,a," becomes ["b","a"]
         * once the trailing empty entry is dropped. Returns null when the preference is missing or
         * empty. Otherwise it returns unmanaged copies of the matching shapes, ordered as the ids
         * were stored.
         */
        @JvmStatic
        fun findRecentShapes(context: Context): List<Shape>? {
            val ids = PreferenceUtil.getStringOrDefault(context, "recent_used_shape_packets", null)
                    ?.takeIf { it.isNotEmpty() }
                    ?.split(",")
                    ?.dropLastWhile { it.isEmpty() }
                    ?.toTypedArray()
            if (ids.isNullOrEmpty()) return null
            return RealmPersistence.getRealm().let {
                it.copyFromRealm(it.where(Shape::class.java).`in`("", ids).findAll())
                        .apply {
                            // keep the order in which the ids were stored
                            sortWith(Comparator { first, second -> ids.indexOf(first.id) - ids.indexOf(second.id) })
                        }
            }
        }
    }

    @SerializedName("id")
    @PrimaryKey
    override var id: String? = null

    @SerializedName("uri")
    override var uri: String? = null

    @SerializedName("usageType")
    override var usageType: String? = null

    @SerializedName("name")
    var name: String? = null
        internal set

    @SerializedName("remark")
    var remark: String? = null
        internal set

    @SerializedName("shapes")
    var shapes: RealmList<Shape> = RealmList()
        private set

    @SerializedName("iconUrl")
    var iconUrl: String? = null
        get() {
            // Built-in and recent packets ignore the stored value and point at bundled drawables
            // instead.
            when (id) {
                BUILTIN_ID -> {
                    return "res:///" + R.drawable.ic_toolbar_builtin_shapes
                }
                RECENT_ID -> {
                    return "res:///" + R.drawable.ic_toolbar_recent_shapes
                }
                else -> {
                    return field
                }
            }
        }

    @SerializedName("shapeCount")
    var shapeCount: Int = 0

    @SerializedName("downloadUrl")
    override var downloadUrl: String? = null

    override val downloadableType: String
        get() = "packet"

    @Exclude
    var sortIndex: Int = 0

    /**
     * Compares by id, so a different instance of the same shape still matches. Returns -1 for a
     * null or absent shape.
     */
    fun findShape(shape: Shape?): Int {
        if (shape != null) {
            shapes.withIndex().forEach {
                if (it.value.id == shape.id) return it.index
            }
        }
        return -1
    }

    /**
     * Stored Shape objects are deleted before the copy, so the replaced list does not leave the
     * old shapes behind in the realm.
     */
    override fun postDownload() {
        RealmTransactions.executeTransaction(RealmPersistence.openRealm()) { realm ->
            if (ShapePacket::class.java.isAssignableFrom(Font::class.java)) {
                throw IllegalArgumentException("Please use Realm.findById() function here.")
            }
            RealmQueries.findByField(realm, ShapePacket::class.java, FIELD_ID, id)?.let { stored ->
                for (shape in stored.shapes.snapshot()) {
                    shape.deleteFromRealm()
                }
                stored.shapes.clear()
            }
            shapes.forEach {
                it.updatePrivilegeUsageType(usageType, false)
            }
            realm.copyToRealmOrUpdate(this)
            // This packet gets index 0 and every other stored packet shifts back by one. For
            // example, existing packets at 0 and 1 move to 1 and 2.
            realm.where(ShapePacket::class.java).findAll().forEach {
                if (id == it.id) {
                    it.sortIndex = 0
                } else {
                    it.sortIndex++
                }
            }
        }
    }

    /**
     * Deletes stored shape objects, so it must run inside a write transaction. Call it on an
     * unmanaged instance before that instance is saved.
     */
    override fun updateFromRealm(realm: Realm) {
        if (ShapePacket::class.java.isAssignableFrom(Font::class.java)) {
            throw IllegalArgumentException("Please use Realm.findById() function here.")
        }
        RealmQueries.findByField(realm, ShapePacket::class.java, FIELD_ID, id)?.let { stored ->
            sortIndex = stored.sortIndex
            // Ids are captured before any stored shapes are appended, so the filter below sees
            // only the incoming set.
            val updatedShapes = shapes.snapshot().asSequence().map { it.id }.toSet()
            // Keeps file paths already recorded for shapes that were downloaded earlier.
            shapes.snapshot().forEach { shape ->
                realm.where(Shape::class.java).equalTo("", shape.id).findFirst()?.let { stored ->
                    shape.path = stored.path
                }
            }
            // Stored shapes absent from the incoming list are kept as detached copies. For
            // example, incoming {a,b} and stored {b,c} give a, b, c, with b's path taken from
            // storage.
            shapes.addAll(stored.shapes.snapshot().filterNot { updatedShapes.contains(it.id) }
                    .map { realm.copyFromRealm(it) })
            shapes.forEach { shape ->
                shape.updatePrivilegeUsageType(usageType, false)
            }
            stored.shapes.snapshot().forEach { stored ->
                stored.deleteFromRealm()
            }
            stored.shapes.clear()
        }
    }

    /**
     * Falls back to the id when the packet has no name.
     */
    override val targetFolder: String
        get() = File(CacheUtil.shapeFolderPath, name ?: id).absolutePath

    /**
     * Only shapes whose file name appears among the extracted files get a path.
     */
    @Throws(ZipException::class)
    override fun postUnzip(files: List<String>) {
        shapes.snapshot().filter { it.getFileName() in files }.forEach { shape ->
            shape.path = File(targetFolder, shape.getFileName()).absolutePath
        }
        // Throws even though the matching paths have already been set on this instance.
        if (!unabridged) {
            throw ZipException("not all shapes are downloaded")
        }
    }

    /**
     * Counts shapes that have a path. For example, with shapeCount 10 and 9 paths set, the packet
     * is not complete.
     */
    val unabridged: Boolean
        get() = shapes.snapshot().filterNot { it.path.isNullOrEmpty() }.size == shapeCount

    /**
     * When fromRealm is false, only the paths are cleared, so the packet record stays in the realm
     * without its files. The deleted callback runs on the main thread and only after success.
     */
    override fun delete(fromRealm: Boolean, deleted: (() -> Unit)?) {
        Single.just(id).subscribeOn(Schedulers.io()).map { packetId ->
            var filePaths = arrayOf<String>()
            RealmTransactions.executeTransaction(RealmPersistence.openRealm()) { realm ->
                if (ShapePacket::class.java.isAssignableFrom(Font::class.java)) {
                    throw IllegalArgumentException("Please use Realm.findById() function here.")
                }
                RealmQueries.findByField(realm, ShapePacket::class.java, FIELD_ID, packetId)?.let { packet ->
                    filePaths = packet.shapes.snapshot().map { it.path }
                            .filterNot { it.isNullOrEmpty() }
                            .map { it as String }
                            .toTypedArray()
                    if (fromRealm) {
                        packet.shapes.snapshot().forEach { it.deleteFromRealm() }
                        packet.shapes.clear()
                        packet.deleteFromRealm()
                    } else {
                        packet.shapes.snapshot().forEach { shape ->
                            shape.path = null
                        }
                    }
                }
            }
            filePaths.forEach { FileDeleter.delete(File(it)) }
            filePaths
        }.observeOn(AndroidSchedulers.mainThread()).doOnError { it.printStackTrace() }
                .subscribe(object : DisposableSingleObserver<Array<String>>() {
                    override fun onSuccess(paths: Array<String>) {
                        deleted?.invoke()
                    }

                    // The stack trace has already been printed by doOnError; this also sends the
                    // error to the app log.
                    override fun onError(e: Throwable) {
                        PasteurLog.errorWithTrace(TAG, e)
                    }
                })
    }

}
