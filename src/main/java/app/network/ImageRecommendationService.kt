/*
 * Retrofit interface for one artwork under /v4/artworks/{id}: reading it, changing its visibility,
 * deleting it, listing and posting comments, listing likers and favouriters, and liking or
 * unliking. Every call carries the sourceId query, which Retrofit leaves out when it is null,
 * whereas a null path id cannot form a valid path.
 */
package app.network

import com.by.butter.camera.entity.Comment
import com.by.butter.camera.entity.CommentReq
import com.by.butter.camera.entity.VisibilityReq
import com.by.butter.camera.entity.feed.FeedImage
import com.by.butter.camera.entity.user.UserSchema
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** The artwork calls that no given interface holds: the artwork, its comments, likes and favourites. */
interface ImageRecommendationService {

    @GET("/v4/artworks/{id}")
    fun getFeedImage(@Path("id") id: String?, @Query("sourceId") sourceId: String?): Single<FeedImage>

    /**
     * Same path as getFeedImage and deleteImage; the HTTP method alone picks the action.
     */
    @PATCH("/v4/artworks/{id}")
    fun updateVisibility(@Path("id") id: String?, @Body request: VisibilityReq, @Query("sourceId") sourceId: String?): Completable

    @DELETE("/v4/artworks/{id}")
    fun deleteImage(@Path("id") id: String?, @Query("sourceId") sourceId: String?): Completable

    /**
     * Answers a bare list rather than a PagedResponse, which ImageRecommendationApi wraps for its
     * callers.
     */
    @GET("/v4/artworks/{id}/comments")
    fun getComments(@Path("id") id: String?, @Query("paging") paging: String?, @Query("sourceId") sourceId: String?): Single<List<Comment>>

    @POST("/v4/artworks/{id}/comments")
    fun postComment(@Path("id") id: String?, @Body request: CommentReq, @Query("sourceId") sourceId: String?): Single<Comment>

    @GET("/v4/artworks/{id}/likes")
    fun getLikers(@Path("id") id: String?, @Query("sourceId") sourceId: String?): Single<List<UserSchema>>

    @GET("/v4/artworks/{id}/favorites")
    fun getFavoriters(@Path("id") id: String?, @Query("sourceId") sourceId: String?): Single<List<UserSchema>>

    /** The liker is named in the path; the body is the liker as lists of users show it. */
    @PUT("/v4/artworks/{id}/likes/{uid}")
    fun like(@Path("id") id: String?, @Path("uid") uid: String?, @Body liker: UserSchema, @Query("sourceId") sourceId: String?): Completable

    /**
     * Same path as like; a DELETE with no body takes the like of uid away.
     */
    @DELETE("/v4/artworks/{id}/likes/{uid}")
    fun unlike(@Path("id") id: String?, @Path("uid") uid: String?, @Query("sourceId") sourceId: String?): Completable
}
