package com.by.butter.camera.entity

import com.google.gson.annotations.SerializedName

/**
 * What a follow button acts on: the user to follow and whether the signed-in user follows them.
 */
class FollowContext {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("followed")
    var followed: Boolean = false
}
