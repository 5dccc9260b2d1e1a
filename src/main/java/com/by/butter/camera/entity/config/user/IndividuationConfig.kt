package com.by.butter.camera.entity.config.user

import com.by.butter.camera.entity.config.Config
import com.google.gson.annotations.SerializedName

/**
 * The user's individuation settings (config "individuation").
 */
class IndividuationConfig : Config() {
    @SerializedName("showUserIcon")
    private var _showUserIcon: Boolean = false

    /** Whether the user's icon is shown beside their name. */
    fun showUserIcon(): Boolean = _showUserIcon
}
