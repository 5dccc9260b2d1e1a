/*
 * Passes the bus's download events that concern one kind of item, or ids this manager started, on
 * to its listener. register must be called before any event arrives, and each id started here is
 * dropped again when its download ends.
 */
package app.download.task

import app.event.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Follows the downloads of one kind of item ("font", ...) for a panel: which of them it started
 * are still running, and tells its listener how each goes.
 */
class TaskDownloadManager(private val type: String, private val listener: DownloadTask.Listener) {

    private val downloading = mutableSetOf<String>()

    fun register() {
        if (!EventBusHelper.isRegistered(this)) {
            EventBusHelper.register(this)
        }
    }

    fun unregister() {
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this)
        }
    }

    fun isDownloading(id: String): Boolean = id in downloading

    fun startDownload(id: String) {
        downloading.add(id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadEvent(event: DownloadEvent) {
        // An event passes when its type is this kind or its id was started here, so downloads of
        // this kind started elsewhere reach the listener too; a null type passes only by id.
        if (event.type != type && event.id !in downloading) {
            return
        }
        when (event.state) {
            DownloadEvent.State.PROGRESS -> listener.onDownloadProgress(event.id, event.progress)
            DownloadEvent.State.DONE -> {
                // Removed before the listener is told, so isDownloading already answers false
                // inside the callbacks.
                downloading.remove(event.id)
                listener.onDownloadSuccess(event.id)
                listener.onFontUpdated(event.id)
            }
            DownloadEvent.State.FAILED -> {
                downloading.remove(event.id)
                listener.onDownloadFailed(event.id)
            }
        }
    }
}
