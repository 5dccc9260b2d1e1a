package app.feed.request

import com.by.butter.camera.entity.feed.Feed
import com.by.butter.camera.entity.feed.FeedImage
import com.google.gson.annotations.SerializedName
import io.realm.Realm
import io.realm.RealmObject

open class FeedSchema : RealmObject() {

    @SerializedName("id")
    var id: String? = null

    @SerializedName("feedType")
    var feedType: String? = null

    /** The item itself, kept in the cache realm by its id. */
    var feed: Feed? = null

    /** The source id of the request that listed the item. */
    var sourceId: String? = null

    fun getFeedImage(realm: Realm): FeedImage? =
            realm.where(FeedImage::class.java).equalTo(FeedImage.FIELD_ID, id).findFirst()

    companion object {
        @JvmStatic
        fun from(feed: Feed, sourceId: String?) = FeedSchema().apply {
            id = feed.id
            feedType = feed.feedType
            this.feed = feed
            this.sourceId = sourceId
        }
    }
}
