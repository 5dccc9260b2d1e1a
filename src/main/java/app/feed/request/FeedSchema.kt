package app.feed.request

import com.by.butter.camera.entity.feed.Feed
import com.by.butter.camera.entity.feed.FeedImage
import com.google.gson.annotations.SerializedName
import io.realm.Realm
import io.realm.RealmObject

/**
 * One item of a feed as the feed's request lists it: its kind and the id of what it shows.
 */
open class FeedSchema : RealmObject() {

    @SerializedName("id")
    var id: String? = null

    /** "image", "upload" (a picture the user is uploading), ... */
    @SerializedName("feedType")
    var feedType: String? = null

    /** The stored picture this item shows, if it is one. */
    fun getFeedImage(realm: Realm): FeedImage? =
            realm.where(FeedImage::class.java).equalTo(FeedImage.FIELD_ID, id).findFirst()

    companion object {
        /** The list item of a served feed item. */
        @JvmStatic
        fun from(feed: Feed) = FeedSchema().apply {
            id = feed.id
            feedType = feed.feedType
        }
    }
}
