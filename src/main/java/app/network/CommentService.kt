/*
 * Declares comment routes: fetch and delete share one path and differ only by HTTP verb, and both
 * pass the sourceId query named by Paths.SOURCE_ID.
 */
package app.network

import com.by.butter.camera.entity.Comment
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface CommentService {

    @GET("/v4/comments/{id}")
    fun getComment(@Path("id") id: String?, @Query("sourceId") sourceId: String?): Single<Comment>

    @DELETE("/v4/comments/{id}")
    fun deleteComment(@Path("id") id: String?, @Query("sourceId") sourceId: String?): Completable

    companion object Paths {
        const val COMMENTS_PATH = "/v4/comments"
        const val SOURCE_ID = "sourceId"
    }
}
