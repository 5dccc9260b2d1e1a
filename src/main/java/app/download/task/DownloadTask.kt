package app.download.task

import app.download.ImageDownloader
import app.download.model.Downloadable
import app.download.schema.DownloadSchema
import app.lib.camera.core.common.cache.ZipUtil
import io.reactivex.Flowable
import java.io.File
import java.io.IOException

/**
 * Runs one task of the download manager: each schema of it in turn is resolved, its archive fetched
 * into the item's folder of the app's storage and unpacked there, and the item stored. Progress,
 * end and failure of each item come out as events; a failed item does not stop the next one.
 */
class DownloadTask(private val task: app.download.schema.DownloadTask) {

    /** Told how the downloads of one kind of item go. */
    interface Listener {
        fun onFontUpdated(fontId: String?)

        fun onDownloadProgress(fontId: String?, progress: Float)

        fun onDownloadFailed(fontId: String?)

        fun onDownloadSuccess(fontId: String?)
    }

    fun run(): Flowable<DownloadEvent> =
        Flowable.fromIterable(task.schemas).concatMap { schema -> download(schema) }

    private fun download(schema: DownloadSchema): Flowable<DownloadEvent> {
        var type: String? = null
        return schema.resolve().toFlowable().concatMap { item ->
            type = item.downloadableType
            fetch(schema.id, item)
        }.onErrorReturn {
            DownloadEvent(task.key, schema.id, type, 0f, DownloadEvent.State.FAILED)
        }
    }

    private fun fetch(id: String, item: Downloadable): Flowable<DownloadEvent> {
        val type = item.downloadableType
        item.createCustomDownloadSingle()?.let { custom ->
            return custom.map { DownloadEvent(task.key, id, type, 1f, DownloadEvent.State.DONE) }.toFlowable()
        }
        val folder = File(item.targetFolder)
        folder.mkdirs()
        val archive = File(folder, "$id.zip")
        return ImageDownloader.download(item, archive).concatMap { progress ->
            if (!progress.done) {
                Flowable.just(DownloadEvent(task.key, id, type, progress.progress, DownloadEvent.State.PROGRESS))
            } else {
                Flowable.fromCallable {
                    install(item, archive)
                    DownloadEvent(task.key, id, type, 1f, DownloadEvent.State.DONE)
                }
            }
        }
    }

    /** Unpacks the archive into the item's folder, drops the archive and stores the item. */
    private fun install(item: Downloadable, archive: File) {
        val files = ZipUtil.unzip(archive.path, item.targetFolder)
        archive.delete()
        if (files == null) {
            throw IOException("can't unpack " + archive.name)
        }
        item.postUnzip(files)
        item.postDownload()
    }
}
