package com.by.butter.camera.entity.user

import com.by.butter.camera.entity.feed.PictureSet
import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A user of the app.
 */
open class User : RealmObject() {
    /**
     * Called when the kept user has changed, before it is shown again. The user holds no state
     * derived from its fields, so there is nothing to drop.
     */
    fun invalidate() {
    }

    @PrimaryKey
    @SerializedName("id")
    var id: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("gender")
    var gender: String? = null

    /** The gender as the user reads it, in the user's language. */
    @SerializedName("genderName")
    var genderName: String? = null

    /** The birthday, in seconds since 1970; null when the user gave none. */
    @SerializedName("birthday")
    var birthday: Long? = null

    @SerializedName("website")
    var website: String? = null

    @SerializedName("bio")
    var bio: String? = null

    /** The icons shown beside the name; the first is the one the user chose. */
    @SerializedName("icons")
    var icons: RealmList<UserIcon>? = null

    @SerializedName("avatar")
    var avatar: PictureSet? = null

    /** The cover picture of the user's profile. */
    @SerializedName("background")
    var background: PictureSet? = null

    @SerializedName("favoritesCount")
    var favoritesCount: Int = 0

    @SerializedName("followersCount")
    var followersCount: Int = 0

    @SerializedName("followingCount")
    var followingCount: Int = 0

    @SerializedName("artworksCount")
    var artworksCount: Int = 0

    /** Whether the signed-in user follows this user. */
    @SerializedName("followed")
    var isFollowed: Boolean = false

    /** Whether the user is a member; members' names show in the members' colour. */
    @SerializedName("membership")
    var isMembership: Boolean = false

    /** Whether the user's icons are shown beside the name. */
    @SerializedName("showUserIcon")
    var isShowUserIcon: Boolean = false
}
