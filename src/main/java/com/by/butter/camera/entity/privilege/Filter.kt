package com.by.butter.camera.entity.privilege

import com.by.butter.camera.gson.Exclude
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A colour filter of the camera and the editor: a built-in one, or one from the shop.
 */
open class Filter : RealmObject(), Privilege {

    @PrimaryKey
    @SerializedName("id")
    override var id: String? = null

    @SerializedName("usageType")
    override var usageType: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("codeName")
    var codeName: String? = null

    /** The strength the filter starts at, 0 to 100. */
    @SerializedName("defaultStrength")
    var defaultStrength: Int = 0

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
}
