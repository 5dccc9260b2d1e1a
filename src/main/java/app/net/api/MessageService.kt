package app.net.api

import app.message.entity.MessageContent
import app.model.PagedResponse
import com.by.butter.camera.entity.UnreadMessageCountEntity
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The signed-in user's inbox: system notifications and messages from users, page by page after
 * the last id of the page before (none for the first page), and the unread count.
 */
interface MessageService {
    @GET("/v4/users/me/notifications")
    fun getNotifications(@Query("lastId") lastId: String?): Single<PagedResponse<MessageContent>>

    @GET("/v4/users/me/messages")
    fun getMessages(@Query("lastId") lastId: String?): Single<PagedResponse<MessageContent>>

    @GET("/v4/users/me/messages/unread-count")
    fun getUnreadCount(): Single<UnreadMessageCountEntity>
}
