package com.by.butter.camera.entity.account

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A country and its dialling code, as picked on the country page and handed back in an Intent.
 */
class CountryCodeItem : Serializable {
    @SerializedName("country")
    var country: String? = null

    @SerializedName("code")
    var code: Int = 0

    /** The code as dialled, e.g. "+86". */
    val displayCode: String
        get() = "+$code"
}
