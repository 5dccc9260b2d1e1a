package app.network

import io.reactivex.Completable

/** The comment calls, through the given CommentService. */
object CommentApi {

    private val service: CommentService = ServiceFactory.createService(CommentService::class.java)

    fun deleteComment(id: String?, sourceId: String?): Completable = service.deleteComment(id, sourceId)
}
