/*
 * Gson model of a comment; each field stays null when the JSON lacks it.
 */
package com.by.butter.camera.entity

import com.by.butter.camera.entity.user.User
import com.google.gson.annotations.SerializedName

/**
 * A comment on a picture.
 */
class Comment {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("content")
    var content: String? = null

    /** Who wrote it. */
    @SerializedName("user")
    var user: User? = null

    /**
     * Kept as the JSON's raw string, unparsed.
     */
    @SerializedName("createdAt")
    var createdAt: String? = null
}
