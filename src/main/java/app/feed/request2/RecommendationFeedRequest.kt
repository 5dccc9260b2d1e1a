/*
 * Fetches pages of the user's recommended pictures for FeedPageRequest to store.
 */
package app.feed.request2

import app.network.UserApi
import app.model.PagedResponse
import com.by.butter.camera.entity.feed.Feed
import io.reactivex.Single

/**
 * The pictures recommended to the user.
 */
class RecommendationFeedRequest : FeedPageRequest() {
    /**
     * Only paging is passed on; sourceId is not read.
     */
    override fun fetchPage(sourceId: String, paging: String?): Single<PagedResponse<Feed>> =
            UserApi.INSTANCE.getRecommendation(paging)
}
