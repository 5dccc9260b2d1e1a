package app.artwork

import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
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

    /** Shows a coach mark: the guide picture over the screen, closed by a tap anywhere. */
    @JvmStatic
    fun showCoachMark(context: Context, @DrawableRes drawable: Int): Dialog {
        val dialog = Dialog(context)
        val image = ImageView(context)
        image.setImageResource(drawable)
        image.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(image)
        dialog.show()
        return dialog
    }
}
