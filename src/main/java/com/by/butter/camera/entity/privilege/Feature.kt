package com.by.butter.camera.entity.privilege

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A feature the user's privileges unlock; an AdjustmentFilter is asked whether it is available
 * for one.
 */
open class Feature : RealmObject(), Privilege {

    @PrimaryKey
    @SerializedName("id")
    override var id: String? = null

    @SerializedName("usageType")
    override var usageType: String? = null

    /** The link a feature the user lacks opens. */
    @SerializedName("uri")
    override var uri: String? = null
}
