/*
 * Describes a downloadable font that is parsed from JSON, stored in Realm and turned into a
 * Typeface. A download finishes in two steps: postUnzip picks the font file, then postDownload
 * writes the record and reorders the list. updateFromRealm copies local state such as path and
 * sort order onto a freshly parsed instance. Records are keyed by managedId, so a font tied to a
 * template is stored apart from the same font on its own. delete works on an IO thread and reports
 * back on the main thread.
 */
package com.by.butter.camera.entity.privilege

import android.graphics.Typeface
import app.download.model.Downloadable
import app.view.RealmTransactions
import app.storage.realm.RealmPersistence
import app.common.PasteurLog
import app.model.AccountManager
import f.d.a.a.q0.cache.CacheUtil
import com.by.butter.camera.gson.Exclude
import com.google.gson.annotations.SerializedName
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableMaybeObserver
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.zip.ZipException

open class Font : RealmObject(), Downloadable, Privilege {
    @Exclude
    @PrimaryKey
    internal var managedId: String? = null
    @SerializedName("id")
    override var id: String? = null
    @Exclude
    var templateId: String? = null
    @SerializedName("usageType")
    override var usageType: String? = null
    @SerializedName("name")
    var name: String? = null
        internal set
    @SerializedName("category")
    var category: String? = null
        private set
    @SerializedName("iconUrl")
    var iconUrl: String? = null
        internal set
    @SerializedName("uri")
    override var uri: String? = null
        internal set
    @SerializedName("downloadUrl")
    override var downloadUrl: String? = null
    @SerializedName("fontFamilyName")
    var fontFamilyName: String? = null
        internal set
    @SerializedName("fileName")
    var fontFileName: String? = null
        internal set
    @SerializedName("remark")
    var remark: String? = null
        private set
    @SerializedName("defaultText")
    var defaultText: String? = null
        private set
    @SerializedName("copyright")
    var copyright: String? = null
        private set
    @Exclude
    var builtin: Boolean = false
    @Exclude
    var path: String? = null
    @Exclude
    var size: Int = 0
        internal set
    @Exclude
    var sortIndex: Int = 0
    @Exclude
    var used: Boolean = true

    override val targetFolder: String
        get() = CacheUtil.fontFolderPath

    override val downloadableType: String
        get() = "font"

    @Throws(ZipException::class)
    override fun postUnzip(files: List<String>) {
        // Skips hidden entries at the top level or inside subfolders, so for [".DS_Store", "a/.x",
        // "Font.ttf"] the path points at Font.ttf; if no entry is left, the unzip counts as
        // failed.
        val firstValidFileName = files.firstOrNull { name -> !name.startsWith(".") && !name.contains("/.") }
                ?: throw ZipException("failed to unzip font")
        path = CacheUtil.fontFilePath(firstValidFileName)
    }

    @Exclude
    var unabridged: Boolean = true

    companion object {
        private const val TAG = "Font"
        const val FIELD_ID = "id"
        const val FIELD_MANAGED_ID = "managedId"
        const val FIELD_PATH = "path"
        const val FIELD_UNABRIDGED = "unabridged"
        const val FIELD_BUILTIN = "builtin"
        const val FIELD_TEMPLATE_ID = "templateId"
        const val FIELD_FONT_FAMILY_NAME = "fontFamilyName"
        const val FIELD_REGION = "region"
        const val PARTIAL_FOLDER_PREFIX = "partial-"
        const val REGION_MAINLAND = 0
        const val REGION_OVERSEA = 1
        const val REGION_ALL = 2
    }

    override fun postDownload() {
        RealmTransactions.executeTransaction(RealmPersistence.openRealm()) { realm ->
            managedId = if (templateId.isNullOrEmpty()) id else "$id-$templateId"
            // A freshly downloaded font that is not builtin starts out marked unused.
            used = builtin
            realm.copyToRealmOrUpdate(this)
            // Only a standalone, unabridged, non-builtin download moves to the front: every other
            // stored font shifts back by one, and records with this id get index 0.
            if (!builtin && templateId.isNullOrEmpty() && unabridged) {
                val results = realm.where(Font::class.java).findAll()
                results.forEach {
                    if (it.id != this.id) {
                        ++it.sortIndex
                    } else {
                        it.sortIndex = 0
                    }
                }
            }
        }
    }

    override fun updateFromRealm(realm: Realm) {
        // Looks up the record stored without a template, since the key is taken as the plain id.
        managedId = id
        realm.where(Font::class.java).equalTo(FIELD_MANAGED_ID, this.managedId).findFirst()?.let {
            path = it.path
            builtin = it.builtin
            sortIndex = it.sortIndex
            // Builtin fonts always count as used, and a font with no stored record counts as
            // unused.
            used = if (builtin) true else it.used
        } ?: run {
            used = false
        }
    }

    val typeface: Typeface?
        get() {
            val filePath = path
            // Loads a new Typeface from the file on each read, and gives null when there is no
            // path.
            return if (filePath.isNullOrEmpty()) null else Typeface.createFromFile(filePath)
        }

    @Exclude
    var region: Int = 2
        internal set

    override fun delete(fromRealm: Boolean, deleted: (() -> Unit)?) {
        // Builtin fonts are never removed, and the deleted callback is not invoked for them.
        if (builtin) {
            PasteurLog.info(TAG, "this is builtin font so do nothing")
            return
        }
        Maybe.just(managedId)
                .subscribeOn(Schedulers.io())
                .map { managedId ->
                    var path = ""
                    RealmTransactions.executeTransaction(RealmPersistence.openRealm()) { realm ->
                        realm.where(Font::class.java)
                                .equalTo(FIELD_MANAGED_ID, managedId)
                                .findFirst()?.let {
                                    path = it.path.orEmpty()
                                    // With fromRealm false the record stays but loses its path, so
                                    // typeface then returns null for it.
                                    if (fromRealm) {
                                        it.deleteFromRealm()
                                    } else {
                                        it.path = null
                                    }
                                }
                    }
                    path
                }
                .filter { it.isNotEmpty() }
                .doOnError { PasteurLog.errorWithTrace(TAG, it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposableMaybeObserver<String>() {
                    override fun onSuccess(path: String) {
                        deleted?.invoke()
                    }

                    override fun onError(e: Throwable) {
                        PasteurLog.errorWithTrace(TAG, e)
                    }

                    override fun onComplete() {}
                })
    }

    val inRegion: Boolean
        get() = region == REGION_ALL || region == AccountManager.CurrentRegion.get()
}
