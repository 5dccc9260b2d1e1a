package com.by.butter.camera.entity

import com.google.gson.annotations.SerializedName

/**
 * An operation offered with a message or a list row (a follow button, say) and its context T.
 */
class OperationContext<T> {
    @SerializedName("context")
    var context: T? = null
}
