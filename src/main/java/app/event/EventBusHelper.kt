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

    /**
     * Posts to subscribers in the other processes of the app too; the app runs in one process
     * here, so they are the subscribers of this bus.
     */
    @JvmStatic
    fun postCrossProcess(event: Any) {
        post(event)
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
