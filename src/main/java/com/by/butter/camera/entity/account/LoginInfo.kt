package com.by.butter.camera.entity.account

import com.google.gson.annotations.SerializedName

/**
 * The answer to a sign-in or registration: the account's user id and API token, and an optional
 * dialog whose uri the app opens instead of the home screen.
 */
class LoginInfo {
    @SerializedName("uid")
    var uid: String? = null

    @SerializedName("accessToken")
    var accessToken: String? = null

    @SerializedName("dialog")
    var dialog: Dialog? = null

    /** Both the user id and the token are there. */
    fun isValid(): Boolean = !uid.isNullOrEmpty() && !accessToken.isNullOrEmpty()

    class Dialog {
        @SerializedName("uri")
        var uri: String? = null
    }
}
