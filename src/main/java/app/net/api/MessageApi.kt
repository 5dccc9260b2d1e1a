/*
 * Passes each inbox call straight to one MessageService that ServiceFactory builds once for the
 * shared api field; a null lastId asks for the first page.
 */
package app.net.api

import app.network.ServiceFactory

/**
 * The inbox calls, over MessageService.
 */
class MessageApi private constructor(private val service: MessageService) {

    fun getNotifications(lastId: String?) = service.getNotifications(lastId)

    fun getMessages(lastId: String?) = service.getMessages(lastId)

    fun getUnreadCount() = service.getUnreadCount()

    companion object {
        @JvmField
        val api = MessageApi(ServiceFactory.createService(MessageService::class.java))
    }
}
