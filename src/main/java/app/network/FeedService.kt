package app.network

import app.model.PagedResponse
import com.by.butter.camera.entity.feed.Feed
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The feeds that belong to no user: the public feed, the pictures like one picture, an album's.
 */
interface FeedService {

    @GET("/v4/feeds/public")
    fun getPublicFeed(@Query("paging") paging: String?): Single<PagedResponse<Feed>>

    @GET("/v4/artworks/{id}/recommendation")
    fun getImageRecommendation(@Path("id") imageId: String, @Query("paging") paging: String?): Single<PagedResponse<Feed>>

    @GET("/v4/albums/{id}/images")
    fun getAlbumImages(@Path("id") albumId: String, @Query("paging") paging: String?): Single<PagedResponse<Feed>>

    companion object : FeedService by ServiceFactory.createService(FeedService::class.java)
}
