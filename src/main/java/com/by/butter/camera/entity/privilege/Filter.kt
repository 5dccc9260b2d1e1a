package com.by.butter.camera.entity.privilege

import app.download.model.Downloadable
import app.storage.realm.RealmPersistence
import app.view.RealmTransactions
import com.by.butter.camera.gson.Exclude
import com.google.gson.annotations.SerializedName
import f.d.a.a.q0.cache.CacheUtil
import f.d.a.a.q0.cache.FileDeleter
import io.reactivex.Single
import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.io.File
import java.util.zip.ZipException

/**
 * A colour filter of the camera and the editor: a built-in one, or one from the shop.
 */
open class Filter : RealmObject(), Privilege, Downloadable {

    @PrimaryKey
    @SerializedName("id")
    override var id: String? = null

    @SerializedName("usageType")
    override var usageType: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("iconUrl")
    var iconUrl: String? = null

    @SerializedName("codeName")
    var codeName: String? = null

    /** The strength the filter starts at, 0 to 100. */
    @SerializedName("defaultStrength")
    var defaultStrength: Int = 0

    @SerializedName("downloadUrl")
    override var downloadUrl: String? = null

    /** The filter's lookup table on this device; null until it is downloaded. */
    @Exclude
    var path: String? = null

    @Exclude
    var sortIndex: Int = 0

    @Exclude
    var visible: Boolean = true

    @Exclude
    var builtin: Boolean = false

    @Exclude
    var favorite: Boolean = false

    /** Set on the filters that replaced an old shader filter of the same id. */
    @Exclude
    var migratedFromLegacyShader: Boolean = false

    /** How the filter is drawn: "lut" (its path is a lookup table), "graph" or "encryptedGraph" (its path is a shader folder). */
    @SerializedName("type")
    var type: String = "lut"

    /** Where a promotion entry of the filter list leads instead of being chosen. */
    @SerializedName("uri")
    override var uri: String? = null

    /** The key an encrypted shader folder is read with, as the server gives it. */
    @SerializedName("key")
    var key: String? = null

    /** The strength chosen on this device; below 0 until one is chosen. */
    @Exclude
    var chosenStrength: Int = -1

    /** The strength in use, 0 to 100: the chosen one, else the default. Setting null clears the choice. */
    var strength: Int?
        get() = if (chosenStrength >= 0) chosenStrength else defaultStrength
        set(value) {
            chosenStrength = value ?: -1
        }

    fun loadKey(): String? = key

    override val targetFolder: String
        get() = CacheUtil.filterFolderPath

    override val downloadableType: String
        get() = "filter"

    /** The lookup table is the first unpacked file that is not hidden. */
    @Throws(ZipException::class)
    override fun postUnzip(files: List<String>) {
        val lut = files.firstOrNull { name -> !name.startsWith(".") && !name.contains("/.") }
                ?: throw ZipException("failed to unzip filter")
        path = File(targetFolder, lut).absolutePath
    }

    /** Keeps what only this device knows of the filter: its table, order and display state. */
    override fun updateFromRealm(realm: Realm) {
        realm.where(Filter::class.java).equalTo(Privilege.FIELD_ID, id).findFirst()?.let {
            path = it.path
            sortIndex = it.sortIndex
            visible = it.visible
            builtin = it.builtin
            favorite = it.favorite
            migratedFromLegacyShader = it.migratedFromLegacyShader
        }
    }

    override fun postDownload() {
        RealmTransactions.executeTransaction(RealmPersistence.openRealm()) { realm ->
            realm.copyToRealmOrUpdate(this)
        }
    }

    /** A built-in filter has nothing to download: restoring it shows it again. */
    override fun createCustomDownloadSingle(): Single<Downloadable>? {
        if (!builtin) {
            return null
        }
        RealmTransactions.executeTransaction(RealmPersistence.openRealm()) { realm ->
            realm.where(Filter::class.java).equalTo(Privilege.FIELD_ID, id).findFirst()?.visible = true
        }
        visible = true
        return Single.just(this)
    }

    /** A built-in filter stays; otherwise the lookup table goes, and the record too when fromRealm. */
    override fun delete(fromRealm: Boolean, deleted: (() -> Unit)?) {
        if (builtin) {
            return
        }
        var lut: String? = null
        RealmTransactions.executeTransaction(RealmPersistence.openRealm()) { realm ->
            realm.where(Filter::class.java).equalTo(Privilege.FIELD_ID, id).findFirst()?.let {
                lut = it.path
                if (fromRealm) {
                    it.deleteFromRealm()
                } else {
                    it.path = null
                }
            }
        }
        lut?.let { FileDeleter.delete(File(it)) }
        deleted?.invoke()
    }
}
