package app.artwork

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.by.butter.camera.R

/** The app's small standard dialogs. */
object DialogFactory {

    /** Shows and returns a loading dialog with message; cancelable says whether back closes it. */
    @JvmStatic
    fun createLoadingDialog(context: Context, message: String?, cancelable: Boolean): Dialog {
        val dialog = Dialog(context)
        dialog.setContentView(R.layout.dialog_loading)
        dialog.findViewById<TextView>(R.id.loading_message).text = message
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        return dialog
    }
}
