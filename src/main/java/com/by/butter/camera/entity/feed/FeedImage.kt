package com.by.butter.camera.entity.feed

import com.by.butter.camera.entity.Video
import com.by.butter.camera.entity.user.User
import com.by.butter.camera.gson.Exclude
import com.google.gson.annotations.SerializedName
import io.realm.annotations.PrimaryKey

/**
 * A picture of a feed, kept in the cache realm.
 */
open class FeedImage : Feed() {

    @PrimaryKey
    @SerializedName("id")
    override var id: String? = null

    @SerializedName("pictureSet")
    var pictureSet: PictureSet? = null

    /** Width over height of the picture. */
    @SerializedName("aspectRatio")
    var aspectRatio: Float = 1f

    /** The link a tap on the picture opens. */
    @SerializedName("uri")
    var uri: String? = null

    /** Who made the artwork. */
    @SerializedName("author")
    var author: User? = null

    /** The artwork's video, for a video artwork. */
    @SerializedName("video")
    var video: Video? = null

    /** Who may see the picture; "private" keeps it to its author. */
    @SerializedName("visibility")
    var visibility: String? = null

    val isPublic: Boolean
        get() = visibility != VISIBILITY_PRIVATE

    /** Set on the pictures the user uploaded from this device. */
    @Exclude
    var isFromUploading: Boolean = false

    companion object {
        const val FIELD_ID = "id"
        const val VISIBILITY_PRIVATE = "private"
    }
}
