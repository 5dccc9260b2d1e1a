/*
 * Fetches pages of the user's liked pictures for FeedPageRequest to store.
 */
package app.feed.request2

import app.network.UserApi
import app.model.PagedResponse
import com.by.butter.camera.entity.feed.Feed
import io.reactivex.Single

/**
 * The pictures the user liked.
 */
class LikedFeedRequest : FeedPageRequest() {
    /**
     * Only paging is passed on; sourceId is not read.
     */
    override fun fetchPage(sourceId: String, paging: String?): Single<PagedResponse<Feed>> =
            UserApi.INSTANCE.getMyLikes(paging)
}
