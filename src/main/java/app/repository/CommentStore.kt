package app.repository

import app.storage.realm.RealmCache
import com.by.butter.camera.entity.feed.FeedImage

/** The images' comments as the feed items read them; handed to each feed item view by the ViewProcessor. */
class CommentStore {

    /** Writes the comment count back onto the cached image. */
    fun updateCommentCount(managedId: String?, count: Int) {
        val realm = RealmCache.getRealm() ?: return
        val image = realm.where(FeedImage::class.java).equalTo(FeedImage.FIELD_ID, managedId).findFirst() ?: return
        realm.executeTransaction { image.commentCount = count }
    }
}
