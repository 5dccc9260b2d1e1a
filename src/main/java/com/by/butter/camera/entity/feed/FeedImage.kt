package com.by.butter.camera.entity.feed

import com.by.butter.camera.entity.HyperlinkTextContent
import com.by.butter.camera.entity.Interactable
import com.by.butter.camera.entity.PlayableObject
import com.by.butter.camera.entity.PromotionInfo
import com.by.butter.camera.entity.ShareInfo
import com.by.butter.camera.entity.Video
import com.by.butter.camera.entity.user.User
import com.by.butter.camera.gson.Exclude
import io.realm.Realm
import com.google.gson.annotations.SerializedName
import io.realm.annotations.PrimaryKey

/**
 * A picture of a feed, kept in the cache realm.
 */
open class FeedImage : Feed(), Interactable, PlayableObject {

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
    override var video: Video? = null

    /** Who may see the picture; "private" keeps it to its author. */
    @SerializedName("visibility")
    var visibility: String? = null

    val isPublic: Boolean
        get() = visibility != VISIBILITY_PRIVATE

    /** Set on the pictures the user uploaded from this device. */
    @Exclude
    var isFromUploading: Boolean = false

    /** Its description. */
    @SerializedName("content")
    var content: List<HyperlinkTextContent>? = null

    @SerializedName("likedCount")
    override var likedCount: Int = 0

    @SerializedName("favoritedCount")
    override var favoritedCount: Int = 0

    @SerializedName("commentCount")
    override var commentCount: Int = 0

    @SerializedName("playCount")
    var playCount: Int = 0

    /** Whether the signed-in user likes it. */
    @SerializedName("liked")
    var isLiked: Boolean = false

    /** Whether the signed-in user keeps it among their favourites. */
    @SerializedName("favorited")
    var isFavorited: Boolean = false

    /** The link of its repost ("ding") page. */
    @SerializedName("promotionInfo")
    var promotionInfo: PromotionInfo? = null

    @SerializedName("dingUri")
    var dingUri: String? = null

    /** The payload of the link that opened it, kept with it. */
    @SerializedName("schemaPayload")
    var schemaPayload: String? = null

    /** What sharing it to each platform sends. */
    @SerializedName("shareInfos")
    var shareInfos: List<ShareInfo>? = null

    /** Whether others may save it. */
    @SerializedName("allowSaved")
    var saveAllowed: Boolean = false

    fun allowSaved(): Boolean = saveAllowed

    /** Whether there is a video to play. */
    fun hasVideo(): Boolean = !video?.url.isNullOrEmpty()

    /** Stores it in realm (replacing the one with its id) and answers the stored one. */
    fun update(realm: Realm): FeedImage = realm.copyToRealmOrUpdate(this)

    companion object {
        const val FIELD_ID = "id"
        const val VISIBILITY_PRIVATE = "private"
    }
}
