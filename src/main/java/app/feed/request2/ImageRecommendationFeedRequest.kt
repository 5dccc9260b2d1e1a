/*
 * Fetches pages of pictures similar to one picture for FeedPageRequest to store.
 */
package app.feed.request2

import app.network.FeedService
import app.model.PagedResponse
import com.by.butter.camera.entity.feed.Feed
import io.reactivex.Single

/**
 * Pictures like one picture: "image_recommendation@<user>@<picture>".
 */
class ImageRecommendationFeedRequest : FeedPageRequest() {
    /**
     * The picture is the second argument: "image_recommendation@u1@p9" gives p9, and without it ""
     * is sent.
     */
    override fun fetchPage(sourceId: String, paging: String?): Single<PagedResponse<Feed>> =
            FeedService.getImageRecommendation(arguments(sourceId).getOrElse(1) { "" }, paging)
}
