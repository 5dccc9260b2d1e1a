package app.service.commands.command

import java.io.File
import java.io.Serializable

/** One piece of work for ButterServiceImpl; it travels in the service's Intent as a Serializable extra. */
abstract class Command : Serializable

/** Refreshes the editor's bubbles. */
class DiagnoseCommand : Command()

/** Uploads the picture at path as the signed-in user's profile background. */
class UploadProfileBackgroundCommand(val path: String?) : Command()

/**
 * Downloads the video at url into file, within type seconds (-1: no limit); with a watermark or
 * isSkipWatermark it is then kept in the camera folder.
 */
class UploadFileCommand(
        val url: String?,
        val type: Int,
        val file: File?,
        val watermark: String?,
        val isSkipWatermark: Boolean
) : Command() {
    constructor(url: String?, file: File?, watermark: String?, isSkipWatermark: Boolean) :
            this(url, -1, file, watermark, isSkipWatermark)
}

/** Downloads the images at urls into the camera folder, each with the watermark when one is given. */
class UploadImagesCommand(val urls: List<String>?, val watermark: String?) : Command()

/** One file to download into file; checked against md5 when given; extra comes back with the check. */
class ServiceCommand(val url: String?, val file: File?, val md5: String?, val extra: String?) : Command()

/** Several file downloads, one after another. */
class BatchCommand(val commands: List<ServiceCommand>) : Command()
