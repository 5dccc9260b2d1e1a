package app.media.recorder

import java.io.File

/**
 * Hears how a video recording goes: ready to record, stopped with its file, or failed.
 */
interface RecorderListener {
    fun onReady()
    fun onStopped(file: File?)
    fun onError()
}
