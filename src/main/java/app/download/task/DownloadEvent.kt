package app.download.task

/**
 * Posted on the event bus as a download task goes: the progress of one of its items, its end, or
 * its failure. The item is named by its schema's id; type is the kind it is downloaded as ("font",
 * ...), null when the item could not even be resolved.
 */
class DownloadEvent(
    val key: String,
    val id: String,
    val type: String?,
    val progress: Float,
    val state: State
) {
    enum class State { PROGRESS, DONE, FAILED }
}
