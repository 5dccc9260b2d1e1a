package app.feed.request2

import app.feed.request.FeedRequestContext
import app.network.FeedApi
import app.network.FeedService
import app.model.PagedResponse
import com.by.butter.camera.entity.feed.Feed
import io.reactivex.Single

/**
 * The pictures of an album: "album@<user>@<album>".
 */
class AlbumFeedRequest : FeedPageRequest() {
    override fun fetchPage(sourceId: String, paging: String?): Single<PagedResponse<Feed>> =
            FeedService.getAlbumImages(arguments(sourceId).getOrElse(1) { "" }, paging)

    /** An album tab's items are read from the address its tab names, kept as the context's tag. */
    override fun fetchPage(requestContext: FeedRequestContext, paging: String?): Single<PagedResponse<Feed>> =
            requestContext.tag?.let { FeedApi.albumService.getAlbumImage(it, paging) }
                    ?: fetchPage(requestContext.sourceId, paging)
}
