package app.service.commands

import app.service.commands.command.ServiceCommand
import java.io.File

/**
 * The work ButterServiceImpl does. ServiceCommander implements it by sending each call to the
 * service as a Command; the service implements it by doing the work.
 */
interface CommandSink {
    fun showBubbleEditor()

    fun uploadProfileBackground(path: String?)

    fun downloadVideo(url: String?, file: File?, watermark: String?, skipWatermark: Boolean)

    /** type: the download's timeout in seconds, -1 for none. */
    fun downloadVideo(url: String?, type: Int, file: File?, watermark: String?, skipWatermark: Boolean)

    fun downloadImages(urls: List<String>?, watermark: String?)

    fun downloadFiles(commands: List<ServiceCommand>)
}
