package app.progress

import android.content.Context
import android.webkit.WebView
import app.common.PasteurLog

/**
 * Shows the loading progress of the app's web pages; it needs the application to reach its
 * resources.
 */
object WebProgressHelper {

    var context: Context? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /** The signed-in user the pages are loaded for. */
    @JvmStatic
    var userId: String? = null

    /** Notes how far the page in view has loaded. */
    @JvmStatic
    fun updateProgress(view: WebView, progress: Int) {
        PasteurLog.info("WebProgressHelper", "${view.url} ($userId): $progress%")
    }
}
