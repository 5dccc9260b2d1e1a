/*
 * Forwards one artwork's calls to an ImageRecommendationService built when the object initialises.
 * It adds nothing except for comments, whose plain list it wraps in a PagedResponse with no
 * pageInfo, so callers can handle comments the same way as paged lists. Every id and sourceId is
 * passed through as given, null included.
 */
package app.network

import app.model.PagedResponse
import com.by.butter.camera.entity.Comment
import com.by.butter.camera.entity.CommentReq
import com.by.butter.camera.entity.VisibilityReq
import com.by.butter.camera.entity.feed.FeedImage
import com.by.butter.camera.entity.user.UserSchema
import io.reactivex.Completable
import io.reactivex.Single

/** One artwork's calls: the artwork itself, its comments, likers and favouriters. */
object ImageRecommendationApi {

    private val service: ImageRecommendationService = ServiceFactory.createService(ImageRecommendationService::class.java)

    fun getFeedImage(id: String?, sourceId: String?): Single<FeedImage> = service.getFeedImage(id, sourceId)

    fun updateVisibility(id: String?, request: VisibilityReq, sourceId: String?): Completable =
            service.updateVisibility(id, request, sourceId)

    fun deleteImage(id: String?, sourceId: String?): Completable = service.deleteImage(id, sourceId)

    /** The comments come as one list, oldest first: one page with no next one. */
    fun getComments(id: String?, paging: String?, sourceId: String?): Single<PagedResponse<Comment>> =
            service.getComments(id, paging, sourceId).map { PagedResponse<Comment>().apply { data = it } }

    fun postComment(id: String?, request: CommentReq, sourceId: String?): Single<Comment> =
            service.postComment(id, request, sourceId)

    fun getLikers(id: String?, sourceId: String?): Single<List<UserSchema>> = service.getLikers(id, sourceId)

    fun getFavoriters(id: String?, sourceId: String?): Single<List<UserSchema>> = service.getFavoriters(id, sourceId)

    /**
     * uid names the liker in the path and liker is sent as the body; keeping the two consistent is
     * up to the caller.
     */
    fun like(id: String?, uid: String?, liker: UserSchema, sourceId: String?): Completable = service.like(id, uid, liker, sourceId)

    /**
     * Removes the like of uid only; no liker body is sent here.
     */
    fun unlike(id: String?, uid: String?, sourceId: String?): Completable = service.unlike(id, uid, sourceId)
}
