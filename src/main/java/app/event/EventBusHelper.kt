package app.event

import android.content.Context
import org.greenrobot.eventbus.EventBus

/**
 * The app's one event bus.
 */
object EventBusHelper {

    /**
     * Installs the default bus, quiet about events that nobody subscribes to. Only the first call
     * installs it.
     */
    @JvmStatic
    fun init(context: Context) {
        synchronized(this) {
            if (!installed) {
                EventBus.builder()
                        .logNoSubscriberMessages(false)
                        .sendNoSubscriberEvent(false)
                        .installDefaultEventBus()
                installed = true
            }
        }
    }

    private var installed = false

    @JvmStatic
    fun isRegistered(subscriber: Any): Boolean = EventBus.getDefault().isRegistered(subscriber)

    @JvmStatic
    fun register(subscriber: Any) {
        EventBus.getDefault().register(subscriber)
    }

    @JvmStatic
    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }

    @JvmStatic
    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }

    /** Removes a sticky event once it has been handled, so it is not delivered again. */
    @JvmStatic
    fun consumeSticky(event: Any) {
        EventBus.getDefault().removeStickyEvent(event)
    }
}
