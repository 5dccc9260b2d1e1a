package com.by.butter.camera.entity

import com.google.gson.annotations.SerializedName

/**
 * A comment on a picture.
 */
class Comment {
    @SerializedName("id")
    var id: String? = null
}
