package app.core.main.base.util.helper

import android.app.Activity
import app.common.PasteurLog
import java.lang.ref.WeakReference

/**
 * Keeps which screen a report is made from: a screen attaches itself when it opens, and the log
 * notes it.
 */
object Reporter {
    private const val TAG = "Reporter"

    private var attached = WeakReference<Activity>(null)

    fun attach(activity: Activity) {
        attached = WeakReference(activity)
        PasteurLog.info(TAG, "attached ${activity.javaClass.simpleName}")
    }
}
