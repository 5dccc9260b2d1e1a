/*
 * Turns each CommandSink call into a Command object and hands it to ButterServiceImpl as an Intent
 * extra, so the work runs in that service rather than in the caller. The public methods differ
 * only in which command they build, and dispatch is the single path to the service.
 */
package app.service.commands

import android.content.Intent
import app.service.commands.command.BatchCommand
import app.service.commands.command.Command
import app.service.commands.command.DiagnoseCommand
import app.service.commands.command.ServiceCommand
import app.service.commands.command.UploadFileCommand
import app.service.commands.command.UploadImagesCommand
import app.service.commands.command.UploadProfileBackgroundCommand
import com.by.butter.camera.ButterApplication
import com.by.butter.camera.service.ButterServiceImpl
import java.io.File

object ServiceCommander : CommandSink {
    /**
     * Resolved on the first dispatch, so the application instance must exist before any command is
     * sent.
     */
    private val context by lazy { ButterApplication.getInstance() }

    override fun showBubbleEditor() {
        dispatch(DiagnoseCommand())
    }

    override fun uploadProfileBackground(uri: String?) {
        dispatch(UploadProfileBackgroundCommand(uri))
    }

    override fun downloadVideo(name: String?, uploadType: Int, file: File?, id: String?, force: Boolean) {
        dispatch(UploadFileCommand(name, uploadType, file, id, force))
    }

    override fun downloadVideo(name: String?, file: File?, id: String?, force: Boolean) {
        dispatch(UploadFileCommand(name, file, id, force))
    }

    override fun downloadImages(uris: List<String>?, context: String?) {
        dispatch(UploadImagesCommand(uris, context))
    }

    override fun downloadFiles(commands: List<ServiceCommand>) {
        dispatch(BatchCommand(commands))
    }

    private fun dispatch(command: Command) {
        val intent = Intent(context, ButterServiceImpl::class.java)
        // The command is stored under the key "command", so the service has to read that same key;
        // putExtra requires the command to be Parcelable or Serializable.
        intent.putExtra("command", command)
        context.startService(intent)
    }
}
