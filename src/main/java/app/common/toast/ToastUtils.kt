package app.common.toast

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.by.butter.camera.ButterApplication

/**
 * Short messages to the user. A toast needs a looper thread: a call from a worker thread (the
 * download service's) shows it from the main thread.
 */
object ToastUtils {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private fun onMain(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post(action)
    }

    @JvmStatic
    fun show(@StringRes textRes: Int) {
        onMain { Toast.makeText(ButterApplication.getInstance(), textRes, Toast.LENGTH_SHORT).show() }
    }

    /** Shows textRes for duration: Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
    @JvmStatic
    fun show(@StringRes textRes: Int, duration: Int) {
        onMain { Toast.makeText(ButterApplication.getInstance(), textRes, duration).show() }
    }

    @JvmStatic
    fun show(text: CharSequence) {
        onMain { Toast.makeText(ButterApplication.getInstance(), text, Toast.LENGTH_SHORT).show() }
    }
}
