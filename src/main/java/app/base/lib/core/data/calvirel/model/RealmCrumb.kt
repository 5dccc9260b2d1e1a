package app.base.lib.core.data.calvirel.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A CrumbEvent as CalvirelService keeps it in its own realm until it is sent; index is its place
 * in its session.
 */
open class RealmCrumb : RealmObject() {
    @PrimaryKey
    var id: String = ""
    var sessionId: String = ""
    var timestamp: Long = 0
    var eventName: String? = null
    var region: Int = 0
    var key: String? = null
    var value: String? = null
    var userId: String? = null
    var token: String? = null
    var index: Int = 0

    /** Back to the event that was stored. */
    val event: CrumbEvent
        get() = CrumbEvent().also {
            it.id = id
            it.sessionId = sessionId
            it.timestamp = timestamp
            it.name = eventName
            it.region = region
            it.key = key
            it.value = value
            it.userId = userId
        }
}
