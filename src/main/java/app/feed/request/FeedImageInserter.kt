package app.feed.request

import app.storage.realm.RealmCache
import com.by.butter.camera.entity.feed.FeedImage

/** Puts a picture at the top of a feed that the app keeps. */
object FeedImageInserter {

    /** Keeps the picture in the cache realm and inserts it first into the feed of sourceId. */
    @JvmStatic
    fun addImage(image: FeedImage, sourceId: String) {
        val realm = RealmCache.getRealm()
        realm.executeTransaction {
            val kept = it.copyToRealmOrUpdate(image)
            FeedRequestContext.findOrCreate(it, sourceId).insertImage(0, FeedSchema.from(kept, sourceId))
        }
    }
}
