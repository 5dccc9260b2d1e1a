package app.repository

import app.util2.PreferenceUtil
import com.by.butter.camera.ButterApplication

/** The app's preferences, as the presenters read and write them. */
class PreferenceRepository {
    fun getBoolean(key: String, defaultValue: Boolean): Boolean =
            PreferenceUtil.getBooleanOrDefault(ButterApplication.getInstance(), key, defaultValue)

    fun putBoolean(key: String, value: Boolean) {
        PreferenceUtil.putBoolean(ButterApplication.getInstance(), key, value)
    }
}
