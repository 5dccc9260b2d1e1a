package app.user

import android.content.pm.PackageManager
import com.by.butter.camera.ButterApplication

/**
 * Facts about this installation that analytics and links carry.
 */
object UserInfoProvider {
    private const val CHANNEL_KEY = "UMENG_CHANNEL"
    private const val DEFAULT_CHANNEL = "official"

    /** The store channel the manifest names, or "official" when it names none. */
    @JvmStatic
    val channel: String by lazy {
        val context = ButterApplication.getInstance()
        try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                    .metaData?.get(CHANNEL_KEY)?.toString() ?: DEFAULT_CHANNEL
        } catch (e: PackageManager.NameNotFoundException) {
            DEFAULT_CHANNEL
        }
    }
}
