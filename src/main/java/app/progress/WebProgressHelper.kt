package app.progress

import android.content.Context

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
}
