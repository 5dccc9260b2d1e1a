package com.by.butter.camera.entity.edit

import com.google.gson.annotations.SerializedName

/**
 * The filter a template applies, as the template names it.
 */
class ButterFilterSchema {
    @SerializedName("filterId")
    var filterId: String = ""
}
