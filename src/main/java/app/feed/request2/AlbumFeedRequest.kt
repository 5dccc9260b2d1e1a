package app.feed.request2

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
}
