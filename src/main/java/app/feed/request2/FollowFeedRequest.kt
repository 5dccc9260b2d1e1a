package app.feed.request2

import app.network.UserApi
import app.model.PagedResponse
import com.by.butter.camera.entity.feed.Feed
import io.reactivex.Single

/**
 * The timeline: pictures of the users the user follows.
 */
class FollowFeedRequest : FeedPageRequest() {
    override fun fetchPage(sourceId: String, paging: String?): Single<PagedResponse<Feed>> =
            UserApi.INSTANCE.getTimeline(paging)
}
