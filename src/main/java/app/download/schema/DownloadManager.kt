package app.download.schema

import app.event.EventBusHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap

/**
 * Runs the download tasks of the app, each under its key, off the main thread; what they report
 * is posted on the event bus as DownloadEvents. A key already running is not started again.
 */
object DownloadManager {

    /** Checks and downloads the products a template needs. */
    @JvmField
    val productOps = ProductOps()

    private val running = ConcurrentHashMap<String, Disposable>()

    /** The tasks started and not yet finished, by key. */
    private val tasks = ConcurrentHashMap<String, DownloadTask>()

    /** The task running under the key; null when none is. */
    @JvmStatic
    fun findTask(key: String): DownloadTask? = tasks[key]

    @JvmStatic
    fun enqueue(task: DownloadTask) {
        if (running.containsKey(task.key)) {
            return
        }
        tasks[task.key] = task
        app.download.task.DownloadTask(task).run().toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { running[task.key] = it }
            .doFinally {
                running.remove(task.key)
                tasks.remove(task.key)
            }
            .subscribe({ EventBusHelper.post(it) }, { it.printStackTrace() })
    }

    /** Stops the task under the key; what it already stored stays. */
    @JvmStatic
    fun cancel(key: String) {
        running.remove(key)?.dispose()
        tasks.remove(key)
    }
}
