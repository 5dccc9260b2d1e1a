/*
 * Fetches one page of favourite pictures: through getUserFavorites for the source id's first
 * argument, or through getMyFavorites when it has none, as with "favorite" or "favorite@".
 */
package app.feed.request2

import app.network.UserApi
import app.model.PagedResponse
import com.by.butter.camera.entity.feed.Feed
import io.reactivex.Single

/**
 * Favorite pictures: the user's, or another user's with "favorite@<user>".
 */
class FavoriteFeedRequest : FeedPageRequest() {
    override fun fetchPage(sourceId: String, paging: String?): Single<PagedResponse<Feed>> =
            arguments(sourceId).firstOrNull()?.let { UserApi.INSTANCE.getUserFavorites(it, paging) }
                ?: UserApi.INSTANCE.getMyFavorites(paging)
}
