package ext.camera.app.core.permission

import android.app.Activity
import androidx.fragment.app.Fragment
import app.permission.PermissionChecker

/**
 * Asks once for a screen's permissions: check tells whether the minimum set is granted; request
 * asks for the full set, after which isRequested stays true.
 */
class PermissionRequester(private val minimum: Array<String>, private val all: Array<String>) {

    var isRequested = false
        private set

    fun check(activity: Activity?): Boolean =
        activity != null && PermissionChecker.hasPermissions(activity, minimum)

    fun request(fragment: Fragment) {
        isRequested = true
        fragment.requestPermissions(all, PermissionChecker.REQUEST_CODE)
    }
}
