/*
 * Fetches pages of the public feed for FeedPageRequest to store.
 */
package app.feed.request2

import app.network.FeedService
import app.model.PagedResponse
import com.by.butter.camera.entity.feed.Feed
import io.reactivex.Single

/**
 * The public feed.
 */
class PublicFeedRequest : FeedPageRequest() {
    /**
     * Only paging is passed on; sourceId is not read.
     */
    override fun fetchPage(sourceId: String, paging: String?): Single<PagedResponse<Feed>> =
            FeedService.getPublicFeed(paging)
}
