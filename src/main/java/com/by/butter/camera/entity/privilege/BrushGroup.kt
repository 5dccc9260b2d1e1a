/*
 * Holds a downloadable brush set, persisted in Realm and parsed by Gson: three brush strings plus
 * a targets bit mask. The strings are parsed lazily into cached Brush objects that the color
 * helpers read. updateFromRealm carries local state onto a freshly parsed copy,
 * createCustomDownloadSingle settles groups without a download URL, postDownload saves a
 * downloaded group at the front of the order, and delete drops its record and folder.
 */
package com.by.butter.camera.entity.privilege

import android.annotation.SuppressLint
import f.d.a.a.q0.cache.CacheUtil
import f.d.a.a.q0.cache.FileDeleter
import app.download.model.Downloadable
import app.storage.realm.RealmPersistence
import app.view.snapshot
import app.view.RealmTransactions
import com.by.butter.camera.entity.edit.brush.Brush
import com.by.butter.camera.entity.edit.brush.BrushParser
import com.by.butter.camera.entity.edit.brush.SolidColorBrush
import com.by.butter.camera.gson.Exclude
import com.google.gson.annotations.SerializedName
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.realm.Realm
import java.io.File

open class BrushGroup() : io.realm.RealmObject(), Privilege, Downloadable {

    /**
     * Groups built here have no id and targets 0, so all three couldApplyTo checks are false for
     * them.
     */
    constructor(foregroundBrush: String, strokeBrush: String, backgroundBrush: String) : this() {
        this.foregroundBrushString = foregroundBrush
        this.strokeBrushString = strokeBrush
        this.backgroundBrushString = backgroundBrush

        targets = 0
    }

    @PrimaryKey
    @SerializedName("id")
    override var id: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("usageType")
    override var usageType: String? = null

    @SerializedName("remark")
    var remark: String? = null

    @SerializedName("strokeBrush")
    var strokeBrushString: String? = null

    @SerializedName("foregroundBrush")
    var foregroundBrushString: String? = null

    @SerializedName("backgroundBrush")
    var backgroundBrushString: String? = null

    @SerializedName("iconUrl")
    var iconUrl: String? = null

    @SerializedName("downloadUrl")
    override var downloadUrl: String? = null

    @SerializedName("uri")
    override var uri: String? = null

    /**
     * Local order, not read from JSON: updateFromRealm keeps it from the stored record and
     * postDownload rewrites it, with 0 first.
     */
    @Exclude
    var sortIndex: Int = 0

    @Exclude
    var downloaded: Boolean = false

    // 适用范围
    @SerializedName("targets")
    var targets: Int = 0

    private fun tryToGetColor(brush: Brush): Int? {
        // Only a SolidColorBrush yields a color; any other Brush type gives null.
        return (brush as? SolidColorBrush)?.color
    }

    private fun tryToGetColorString(raw: String?): String? {
        // Returns the raw string unchanged when it begins with '#', and null for null or any other
        // string.
        return if (raw?.startsWith("#") == true) raw else null
    }

    /**
     * Parsed on first read and cached in the non-persisted _stroke; foreground and background
     * below work the same way.
     */
    val stroke: Brush
        get() = _stroke
                ?: BrushParser.get(strokeBrushString).also { _stroke = it }
    @Ignore
    private var _stroke: Brush? = null

    val foreground: Brush
        get() = _foreground
                ?: BrushParser.get(foregroundBrushString).also { _foreground = it }
    @Ignore
    private var _foreground: Brush? = null

    val background: Brush
        get() = _background
                ?: BrushParser.get(backgroundBrushString).also { _background = it }
    @Ignore
    private var _background: Brush? = null

    fun tryToGetStrokeColor(): Int? = tryToGetColor(stroke)

    fun tryToGetStrokeColorString(): String? = tryToGetColorString(strokeBrushString)

    fun tryToGetForegroundColor(): Int? = tryToGetColor(foreground)

    fun tryToGetForegroundColorString(): String? = tryToGetColorString(foregroundBrushString)

    fun tryToGetBackgroundColor(): Int? = tryToGetColor(background)

    fun tryToGetBackgroundColorString(): String? = tryToGetColorString(backgroundBrushString)

    override fun postUnzip(files: List<String>) {
    }

    /**
     * Each group unpacks into its own folder, named by its id, under the brush cache folder.
     */
    override val targetFolder: String
        get() = File(CacheUtil.brushFolderPath, id).absolutePath
    override val downloadableType: String
        get() = "brush"

    @SuppressLint("CheckResult")
    override fun delete(deleteFiles: Boolean, callback: (() -> Unit)?) {
        // Both deletes run on the io scheduler; the callback then runs on the main thread, and an
        // error is only printed.
        Single.just(id).observeOn(Schedulers.io())
                .doOnSuccess(object : Consumer<String?> {
                    override fun accept(brushId: String?) {
                        RealmPersistence.openRealm().use { realm ->
                            realm.executeTransaction {
                                // Deletes every stored record with this id, not only a managed
                                // copy of this object.
                                it.where(BrushGroup::class.java).equalTo(FIELD_ID, brushId).findAll().deleteAllFromRealm()
                            }
                        }
                        FileDeleter.delete(File(targetFolder))
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ callback?.invoke() }, { it.printStackTrace() })
    }

    val couldApplyToText: Boolean
        get() = (targets and MASK_APPLYING_TO_TEXT) != 0

    val couldApplyToShape: Boolean
        get() = (targets and MASK_APPLYING_TO_SHAPE) != 0

    val couldApplyToBackground: Boolean
        get() = (targets and MASK_APPLYING_TO_BACKGROUND) != 0

    override fun postDownload() {

        // Trial downloads are stored under an id with the trial prefix added once: substringAfter
        // falls back to the whole id when the prefix is absent, so "abc" becomes "trial-abc" and
        // "trial-abc" stays "trial-abc".
        if (isTrial()) {
            id?.let {
                id = StringBuilder(PREFIX_TRIAL).append(it.substringAfter(PREFIX_TRIAL, it)).toString()
            }
        }

        RealmTransactions.executeTransaction(RealmPersistence.openRealm()) {
            val group = it.copyToRealmOrUpdate(this)
            group.downloaded = true

            // Moves this group to the front: it gets 0 and each other group gets its old position
            // plus one, so [A, B, C] with C just downloaded becomes C 0, A 1, B 2. The loop walks
            // a snapshot rather than the live results it rewrites.
            it.where(BrushGroup::class.java)
                    .sort(FIELD_SORT_INDEX)
                    .findAll().snapshot().forEachIndexed { index, bg ->
                bg.sortIndex = if (bg.id == this.id) 0 else index + 1
            }
        }
    }

    /**
     * 从本地数据库同步状态：
     * 1）本地已有同 id 的记录时，三个色号都未修改则沿用其 downloaded，否则为 false。
     * 2）本地没有记录且 downloadUrl 为空时，downloaded 为 true。
     * 3）sortIndex 沿用本地记录的值。
     */
    override fun updateFromRealm(realm: Realm) {

        val original = realm.where(BrushGroup::class.java)
                .equalTo(FIELD_ID, id)
                .findFirst()

        if (original != null) {
            downloaded = if (original.strokeBrushString == strokeBrushString
                    && original.foregroundBrushString == foregroundBrushString
                    && original.backgroundBrushString == backgroundBrushString) {
                original.downloaded
            } else {
                false
            }
            sortIndex = original.sortIndex
        } else {
            // Null and empty downloadUrl both count as nothing to download; with a URL and no
            // local record, downloaded keeps its current value.
            if ((downloadUrl?.length ?: 0) == 0) {
                downloaded = true
            }
        }
    }

    override fun createCustomDownloadSingle(): Single<Downloadable>? {
        /**
         * downloadUrl 为 null 时不需要下载，只把本地同 id 的记录标记为 downloaded。
         */
        return if (downloadUrl != null) null else {

            RealmTransactions.executeTransaction(RealmPersistence.openRealm()) {
                it.where(BrushGroup::class.java).equalTo(FIELD_ID, id).findFirst()?.let { group ->
                    group.downloaded = true
                }
            }

            Single.just(this@BrushGroup)
        }
    }

    companion object {
        private const val PREFIX_TRIAL = "trial-"

        const val FIELD_SORT_INDEX = "sortIndex"

        const val FIELD_ID ="id"

        private const val MASK_APPLYING_TO_SHAPE = 1 shl 0

        private const val MASK_APPLYING_TO_TEXT = 1 shl 1

        private const val MASK_APPLYING_TO_BACKGROUND = 1 shl 2

        @JvmField
        val WHITE = BrushGroup("#FFFFFFFF", "#FF303030", "#FF303030")

        @JvmField
        val DARK = BrushGroup("#FF303030", "#FFFFFFFF", "#FFFFFFFF")

        @JvmField
        val DEFAULT = listOf(WHITE, DARK)

        /**
         * Each call returns a new mutable list, though its two elements are the same shared
         * objects as in DEFAULT.
         */
        @JvmStatic
        fun getDefaultMutable() = mutableListOf(WHITE, DARK)
    }
}
