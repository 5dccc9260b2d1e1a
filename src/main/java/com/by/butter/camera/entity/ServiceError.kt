package com.by.butter.camera.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The error body the backend answers a failed call with: what went wrong, and what to tell the
 * user, with the buttons of the dialog that tells it.
 */
class ServiceError : Serializable {
    @SerializedName("type")
    var type: String? = null

    @SerializedName("message")
    var errorMessage: String? = null

    @SerializedName("userMessage")
    var userMessage: String? = null

    @SerializedName("userTitle")
    var userTitle: String? = null

    @SerializedName("buttons")
    var buttons: List<HyperlinkTextContent>? = null

    /** An error is worth showing when it has something to tell the user. */
    fun isValid(): Boolean = !userMessage.isNullOrEmpty()
}
