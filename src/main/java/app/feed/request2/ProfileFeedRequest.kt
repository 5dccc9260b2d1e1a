/*
 * Fetches pages of one other user's pictures for FeedPageRequest to store.
 */
package app.feed.request2

import app.network.UserApi
import app.model.PagedResponse
import com.by.butter.camera.entity.feed.Feed
import io.reactivex.Single

/**
 * Another user's pictures: "other_profile@<user>".
 */
class ProfileFeedRequest : FeedPageRequest() {
    /**
     * The user is the first argument: "other_profile@u1" gives u1, and a bare type sends null.
     */
    override fun fetchPage(sourceId: String, paging: String?): Single<PagedResponse<Feed>> =
            UserApi.INSTANCE.getUserArtworks(arguments(sourceId).firstOrNull(), paging)
}
