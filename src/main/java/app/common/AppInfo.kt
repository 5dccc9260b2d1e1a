package app.common

import android.app.Service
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
        initialized = true
        userAgent = try {
            WebSettings.getDefaultUserAgent(context)
        } catch (e: RuntimeException) {
            // No web view is installed: requests go without a user agent of their own.
            System.getProperty("http.agent")
        }
    }

    private var initialized = false

    /** A service of the app may run before anything else did: the app's info is made ready for it. */
    fun onServiceCreate(service: Service) {
        if (!initialized) init(service)
    }

    fun onServiceStart(service: Service) {
        if (!initialized) init(service)
    }
}
