package app.base.lib.core.data.calvirel.model

import app.model.AccountManager
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.UUID

/**
 * One analytics event as CalvirelManager builds it and hands it to CalvirelService in an Intent,
 * and as EventService posts it to the backend. Its id is fixed when it is made, so a redelivered
 * event is stored only once.
 */
class CrumbEvent : Serializable {
    @SerializedName("id")
    var id: String = UUID.randomUUID().toString()

    @SerializedName("sessionId")
    var sessionId: String? = null

    /** Seconds since the epoch. */
    @SerializedName("timestamp")
    var timestamp: Long = 0

    @SerializedName("name")
    var name: String? = null

    @SerializedName("region")
    var region: Int = 0

    @SerializedName("key")
    var key: String? = null

    @SerializedName("value")
    var value: String? = null

    @SerializedName("userId")
    var userId: String? = null

    /** The stored form of this event, with the account's token, which signs the batch it is sent in. */
    val crumb: RealmCrumb
        get() = RealmCrumb().also {
            it.id = id
            it.sessionId = sessionId ?: ""
            it.timestamp = timestamp
            it.eventName = name
            it.region = region
            it.key = key
            it.value = value
            it.userId = userId
            it.token = AccountManager.getToken()
        }
}
