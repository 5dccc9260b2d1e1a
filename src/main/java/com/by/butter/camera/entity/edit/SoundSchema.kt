package com.by.butter.camera.entity.edit

import com.google.gson.annotations.SerializedName

/**
 * A sound a template plays, as the template names it.
 */
class SoundSchema {
    @SerializedName("id")
    var id: String? = null
}
