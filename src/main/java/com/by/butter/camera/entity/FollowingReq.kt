package com.by.butter.camera.entity

import com.google.gson.annotations.SerializedName

/**
 * Makes the user follow another user.
 */
class FollowingReq(
        @SerializedName("uid")
        val uid: String?
)
