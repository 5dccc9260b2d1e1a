package com.by.butter.camera.entity.user

import com.google.gson.annotations.SerializedName

/**
 * Changes to the user's profile, as the backend takes them: only the fields set are sent.
 */
class UserChangesPatch {
    @SerializedName("avatarUrl")
    var avatarUrl: String? = null

    @SerializedName("backgroundUrl")
    var backgroundUrl: String? = null

    class Builder {
        private val patch = UserChangesPatch()

        fun setAvatarUrl(avatarUrl: String?) = apply { patch.avatarUrl = avatarUrl }

        fun setBackgroundUrl(backgroundUrl: String?) = apply { patch.backgroundUrl = backgroundUrl }

        fun build(): UserChangesPatch = patch
    }
}
