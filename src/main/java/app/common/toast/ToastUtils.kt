package app.common.toast

import android.widget.Toast
import androidx.annotation.StringRes
import com.by.butter.camera.ButterApplication

/**
 * Short messages to the user.
 */
object ToastUtils {

    @JvmStatic
    fun show(@StringRes textRes: Int) {
        Toast.makeText(ButterApplication.getInstance(), textRes, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun show(text: CharSequence) {
        Toast.makeText(ButterApplication.getInstance(), text, Toast.LENGTH_SHORT).show()
    }
}
