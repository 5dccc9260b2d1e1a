package app.client

import com.by.butter.camera.push.PushStore

/**
 * This device's push client id, as the push SDK last gave it; null before it has given one.
 */
object ClientIdProvider {
    fun getClientId(): String? = PushStore.getClientId()
}
