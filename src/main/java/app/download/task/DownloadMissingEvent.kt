package app.download.task

/**
 * Posted on the event bus about the products a template needs and the device lacks: first as
 * MISSING (found missing, not yet downloading), then as its download goes.
 */
class DownloadMissingEvent(
    val templateId: String,
    val progress: Float,
    val state: State
) {
    enum class State { MISSING, PROGRESS, DONE, FAILED }
}
