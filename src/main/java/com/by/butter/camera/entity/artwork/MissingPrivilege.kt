package com.by.butter.camera.entity.artwork

import com.by.butter.camera.entity.privilege.Filter
import com.by.butter.camera.entity.privilege.Font
import com.google.gson.annotations.SerializedName

/**
 * The privileges an artwork's template needs that the user lacks: available says whether the
 * answer names any, and the lists name the fonts and filters.
 */
class MissingPrivilege {

    @SerializedName("available")
    var available: Boolean = false

    @SerializedName("fonts")
    var fonts: List<Font>? = null

    @SerializedName("filters")
    var filters: List<Filter>? = null
}
