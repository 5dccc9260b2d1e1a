/*
 * Holds a partial profile update whose properties map to the backend's JSON keys through Gson's
 * SerializedName, with the Kotlin property screenName going out as "name". The nested Builder
 * writes into one instance that it creates up front. build hands back that same instance rather
 * than a copy, so a setter called after build still changes the patch already returned, and
 * calling build twice yields the same object.
 */
package com.by.butter.camera.entity.user

import com.google.gson.annotations.SerializedName

/**
 * Changes to the user's profile, as the backend takes them: only the fields set are sent.
 */
class UserChangesPatch {
    @SerializedName("name")
    var screenName: String? = null

    @SerializedName("bio")
    var bio: String? = null

    @SerializedName("website")
    var website: String? = null

    @SerializedName("gender")
    var gender: String? = null

    /** Seconds since 1970. */
    @SerializedName("birthday")
    var birthday: Long? = null

    @SerializedName("iconId")
    var iconId: String? = null

    @SerializedName("avatarUrl")
    var avatarUrl: String? = null

    @SerializedName("showUserIcon")
    var showUserIcon: Boolean? = null

    @SerializedName("backgroundUrl")
    var backgroundUrl: String? = null

    class Builder {
        /**
         * Created once per Builder; every setter writes into it in place and returns the Builder,
         * so calls chain.
         */
        private val patch = UserChangesPatch()

        fun setScreenName(screenName: String?) = apply { patch.screenName = screenName }

        fun setBio(bio: String?) = apply { patch.bio = bio }

        fun setWebsite(website: String?) = apply { patch.website = website }

        fun setGender(gender: String?) = apply { patch.gender = gender }

        fun setBirthday(birthday: Long?) = apply { patch.birthday = birthday }

        fun setIconId(iconId: String?) = apply { patch.iconId = iconId }

        fun setAvatarUrl(avatarUrl: String?) = apply { patch.avatarUrl = avatarUrl }

        fun setShowUserIcon(showUserIcon: Boolean?) = apply { patch.showUserIcon = showUserIcon }

        fun setBackgroundUrl(backgroundUrl: String?) = apply { patch.backgroundUrl = backgroundUrl }

        fun build(): UserChangesPatch = patch
    }
}
