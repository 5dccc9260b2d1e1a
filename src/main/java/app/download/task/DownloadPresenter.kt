package app.download.task

import androidx.annotation.StringRes
import app.download.schema.DownloadManager
import app.event.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Follows the download task under key for its view: which of the task's items is under way and
 * how far, each item's end, and the end of the whole task (a success when every item is stored, a
 * failure when one of them failed). Listens from its creation, so nothing the task reports before
 * the view starts is lost; the view hears it once started.
 */
class DownloadPresenter(private val key: String, private val view: View2) {

    interface View2 {
        fun onPending(count: Int, index: Int, id: String?, schema: String?)

        fun onProgress(count: Int, index: Int, id: String?, schema: String?, progress: Float)

        fun onItemDone(count: Int, index: Int, id: String?, schema: String?)

        fun onSuccess()

        fun onFailure(@StringRes messageRes: Int?)
    }

    private val ids: List<String> = DownloadManager.findTask(key)?.schemas?.map { it.id }.orEmpty()
    private val pending = mutableListOf<DownloadEvent>()
    private val begun = mutableSetOf<String>()
    private val ended = mutableSetOf<String>()
    private var failed = false
    private var started = false
    private var stopped = false

    init {
        EventBusHelper.register(this)
    }

    fun start() {
        if (started || stopped) {
            return
        }
        started = true
        val missed = pending.toList()
        pending.clear()
        missed.forEach { report(it) }
        // A task with nothing left to download has ended already.
        if (ids.isEmpty() || ended.size == ids.size) {
            finish()
        }
    }

    fun stop() {
        stopped = true
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadEvent(event: DownloadEvent) {
        if (event.key != key || stopped) {
            return
        }
        if (!started) {
            pending.add(event)
            return
        }
        report(event)
        if (ended.size == ids.size) {
            finish()
        }
    }

    private fun report(event: DownloadEvent) {
        val count = ids.size
        val index = ids.indexOf(event.id)
        if (begun.add(event.id)) {
            view.onPending(count, index, event.id, event.type)
        }
        when (event.state) {
            DownloadEvent.State.PROGRESS -> view.onProgress(count, index, event.id, event.type, event.progress)
            DownloadEvent.State.DONE -> {
                ended.add(event.id)
                view.onItemDone(count, index, event.id, event.type)
            }
            DownloadEvent.State.FAILED -> {
                ended.add(event.id)
                failed = true
            }
        }
    }

    private fun finish() {
        stop()
        if (failed) {
            view.onFailure(null)
        } else {
            view.onSuccess()
        }
    }
}
