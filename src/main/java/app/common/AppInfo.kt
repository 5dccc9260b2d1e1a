package app.common

import android.content.Context
import android.webkit.WebSettings

/**
 * What the app tells the backend about itself.
 */
object AppInfo {

    /** The user agent the app's requests carry: the system web view's, as the web pages send. */
    @JvmStatic
    var userAgent: String? = null
        private set

    fun init(context: Context) {
        userAgent = try {
            WebSettings.getDefaultUserAgent(context)
        } catch (e: RuntimeException) {
            // No web view is installed: requests go without a user agent of their own.
            System.getProperty("http.agent")
        }
    }
}
