package com.by.butter.camera.entity.account

import com.google.gson.annotations.SerializedName

/**
 * The answer to a verification code request: the context the server ties the sent code to, which
 * the registration sends back with the code.
 */
class VerificationCodeContext {
    @SerializedName("context")
    var context: String? = null
}
