package app.download.task

import app.event.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Watches the downloads of the items it is told to monitor, as the download tasks report them on
 * the event bus, and tells its listeners how each goes.
 */
class DownloadMonitor {

    interface Listener {
        fun onCancel(id: String?)

        fun onDownloaded(id: String?)

        fun onProgress(id: String?, progress: Float)

        fun onFailed(id: String?)
    }

    private val listeners = mutableListOf<Listener>()

    private val downloading = mutableSetOf<String>()

    fun addListener(listener: Listener) {
        listeners.add(listener)
        if (!EventBusHelper.isRegistered(this)) {
            EventBusHelper.register(this)
        }
    }

    /** Stops telling the listeners, which are let go; a later addListener starts again. */
    fun stop() {
        listeners.clear()
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this)
        }
    }

    fun monitor(id: String) {
        downloading.add(id)
    }

    fun isDownloading(id: String?): Boolean = id in downloading

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadEvent(event: DownloadEvent) {
        if (event.id !in downloading) {
            return
        }
        when (event.state) {
            DownloadEvent.State.PROGRESS -> listeners.forEach { it.onProgress(event.id, event.progress) }
            DownloadEvent.State.DONE -> {
                downloading.remove(event.id)
                listeners.forEach { it.onDownloaded(event.id) }
            }
            DownloadEvent.State.FAILED -> {
                downloading.remove(event.id)
                listeners.forEach { it.onFailed(event.id) }
            }
        }
    }
}
