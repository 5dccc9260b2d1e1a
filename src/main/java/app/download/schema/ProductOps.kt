package app.download.schema

import app.download.task.DownloadEvent
import app.download.task.DownloadMissingEvent
import app.event.EventBusHelper
import app.privilege.PrivilegesManager
import com.by.butter.camera.entity.edit.ButterFilterSchema
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Makes sure the products a template uses are on the device before the camera shoots with it.
 * Only its filters are checked: a filter is missing when no downloaded filter of the user has its id.
 */
class ProductOps {

    private val missing = mutableMapOf<String, List<DownloadSchema>>()

    /**
     * True when every product is there. Otherwise the missing ones are kept for startDownload and a
     * MISSING event is posted, so the screen can offer the download.
     */
    fun ensureDownloaded(
        templateId: String?,
        fontIds: List<String>?,
        shapeIds: List<String>?,
        filterSchemas: List<ButterFilterSchema>?,
        brushGroupId: String?
    ): Boolean {
        val id = templateId ?: return true
        val schemas = PrivilegesManager.findMissingFilterIds(filterSchemas)
            .filter { it.isNotEmpty() }
            .map { BuiltinFilterSchema(it) }
        if (schemas.isEmpty()) {
            missing.remove(id)
            return true
        }
        missing[id] = schemas
        EventBusHelper.post(DownloadMissingEvent(id, 0f, DownloadMissingEvent.State.MISSING))
        return false
    }

    /** Downloads what ensureDownloaded found missing for the template; its progress is posted. */
    fun startDownload(templateId: String?) {
        val schemas = missing.remove(templateId ?: return) ?: return
        if (!EventBusHelper.isRegistered(this)) {
            EventBusHelper.register(this)
        }
        DownloadManager.enqueue(DownloadTask(templateId, schemas))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadEvent(event: DownloadEvent) {
        // The task's items are downloaded in turn: the template is done when its last one is.
        val last = DownloadManager.findTask(event.key)?.schemas?.lastOrNull()?.id
        val state = when (event.state) {
            DownloadEvent.State.PROGRESS -> DownloadMissingEvent.State.PROGRESS
            DownloadEvent.State.DONE -> if (last == null || last == event.id) DownloadMissingEvent.State.DONE
                else DownloadMissingEvent.State.PROGRESS
            DownloadEvent.State.FAILED -> DownloadMissingEvent.State.FAILED
        }
        EventBusHelper.post(DownloadMissingEvent(event.key, event.progress, state))
    }
}
