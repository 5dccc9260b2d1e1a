/*
 * Describes a downloadable shape stored in Realm, with Gson mapping its metadata. When the type or
 * file name has no explicit value, it is derived from the extension of path or downloadUrl.
 * updatePrivilegeUsageType turns a privilege string into a numeric usageType. For unrecognised
 * strings it reads the copy of this shape already stored in Realm, so what it decides depends on
 * earlier saves.
 */
package com.by.butter.camera.entity.privilege

import com.by.butter.camera.gson.Exclude
import com.google.gson.annotations.SerializedName

import app.storage.realm.RealmPersistence

import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey

open class Shape : RealmObject() {

    @SerializedName(FIELD_ID)
    @PrimaryKey
    var id: String? = null

    @SerializedName("height")
    var height: Int = 0
        private set

    @SerializedName("iconUrl")
    var thumbnailUrl: String? = null

    @SerializedName(FIELD_NAME)
    var name: String? = null
        internal set

    @SerializedName(FIELD_PATH)
    var path: String? = null

    @SerializedName("type")
    var type: String? = null
        get() = field ?: extName
        internal set

    /**
     * path is preferred over downloadUrl. With path null and downloadUrl "x/star.png" this gives
     * "png". A value with no "." is returned whole.
     */
    private val extName: String?
        get() = path?.substringAfterLast(".") ?: downloadUrl?.substringAfterLast(".")

    /**
     * For name "star" and path "s.svg" this gives "star.svg". It gives null when either part is
     * null or empty.
     */
    fun getFileName(): String? =
            if (!name.isNullOrEmpty() && !extName.isNullOrEmpty()) {
                "$name.$extName"
            } else null

    @SerializedName("colorMode")
    var colorMode: String? = null

    val isColorful: Boolean get() = colorMode == COLOR_MODE_COLORFUL

    /**
     * Realm ignores this field, so it is never persisted and reads as false on objects loaded from
     * Realm. JvmName exposes the getter to Java as isBuiltin().
     */
    @Ignore
    @Exclude
    @get:JvmName("isBuiltin")
    var builtin: Boolean = false
        internal set

    /**
     * See [SHAPE_USAGE_TYPE_NONE]
     */
    @Exclude
    var usageType: Int = 0
        private set

    @SerializedName("url")
    var downloadUrl: String? = null
        internal set

    @SerializedName("width")
    var width: Int = 0
        private set

    @SerializedName("index")
    var sortIndex: Int = 0

    /**
     * "unlimited" gives 0. "trial" gives 1 when dingFree is true, otherwise 2.
     */
    fun updatePrivilegeUsageType(privilegeUsageType: String?, dingFree: Boolean) {
        when (privilegeUsageType) {
            "unlimited" -> usageType = SHAPE_USAGE_TYPE_UNLIMITED
            "trial" -> usageType = if (dingFree) SHAPE_USAGE_TYPE_FREE else SHAPE_USAGE_TYPE_TRIAL
            else -> {
                // Otherwise only a trial usage already stored for this shape is kept
                usageType = RealmPersistence.openRealm().use { realm ->
                    val shape = realm.where(Shape::class.java).equalTo(FIELD_ID, id).findFirst()
                    // A shape that is not yet stored yields a null lookup, which falls through to
                    // SHAPE_USAGE_TYPE_NONE (-1).
                    when (shape?.usageType) {
                        SHAPE_USAGE_TYPE_TRIAL -> SHAPE_USAGE_TYPE_TRIAL
                        else -> SHAPE_USAGE_TYPE_NONE
                    }
                }
            }
        }
    }

    companion object {
        const val COLOR_MODE_SOLID = "solid"
        const val COLOR_MODE_COLORFUL = "colorful"
        const val SHAPE_USAGE_TYPE_UNLIMITED = 0
        const val SHAPE_USAGE_TYPE_FREE = 1
        const val SHAPE_USAGE_TYPE_TRIAL = 2
        const val SHAPE_USAGE_TYPE_NONE = -1
        const val FIELD_ID = "id"
        const val FIELD_PATH = "path"
        const val FIELD_NAME = "name"
    }
}
