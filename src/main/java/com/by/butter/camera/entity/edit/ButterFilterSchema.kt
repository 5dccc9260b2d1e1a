package com.by.butter.camera.entity.edit

import com.google.gson.annotations.SerializedName

/**
 * The filter a template applies, as the template names it.
 */
class ButterFilterSchema {
    @SerializedName("filterId")
    var filterId: String = ""

    @SerializedName("filterName")
    var filterName: String? = null

    /** 0 to 100. */
    @SerializedName("strength")
    var strength: Int = 0
}
