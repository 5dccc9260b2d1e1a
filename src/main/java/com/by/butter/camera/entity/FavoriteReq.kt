package com.by.butter.camera.entity

import com.google.gson.annotations.SerializedName

/**
 * Adds a picture to the user's favorites.
 */
class FavoriteReq(
        /** The picture's id. */
        @SerializedName("id")
        val id: String?
)
