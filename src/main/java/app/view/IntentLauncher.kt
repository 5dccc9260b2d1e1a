package app.view

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import app.common.PasteurLog
import java.lang.ref.WeakReference

/**
 * Starts intents. An intent started from the application goes through the screen the user is on
 * when there is one, so it opens in the app's task.
 */
object IntentLauncher {
    private const val TAG = "IntentLauncher"

    private var current = WeakReference<Activity>(null)

    /** Remembers the screen that was created last. */
    @JvmStatic
    fun register(activity: Activity) {
        current = WeakReference(activity)
    }

    /** Starts intent; false when nothing on the device handles it. */
    @JvmStatic
    fun launch(context: Context, intent: Intent): Boolean {
        val activity = current.get()?.takeIf { context !is Activity && !it.isFinishing }
        return try {
            (activity ?: context).startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            PasteurLog.warn(TAG, "nothing handles $intent")
            false
        }
    }
}
