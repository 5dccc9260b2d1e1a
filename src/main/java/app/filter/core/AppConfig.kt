package app.filter.core

import android.content.Context
import com.by.butter.camera.ButterApplication

/**
 * The application context the filter code reaches its SDKs with.
 */
object AppConfig {
    val context: Context
        get() = ButterApplication.getInstance()
}
