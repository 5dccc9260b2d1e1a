package app.feed.request2

import app.network.UserApi
import app.model.PagedResponse
import com.by.butter.camera.entity.feed.Feed
import io.reactivex.Single

/**
 * The user's own pictures, filtered by the tags the key names: "profile@<tag>@<tag>".
 */
class ProfileFeedByTypeRequest : FeedPageRequest() {
    override fun fetchPage(sourceId: String, paging: String?): Single<PagedResponse<Feed>> =
            UserApi.INSTANCE.getMyArtworks(arguments(sourceId).joinToString(",").ifEmpty { null }, paging)
}
