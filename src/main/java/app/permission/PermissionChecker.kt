package app.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Runtime permission checks and requests.
 */
class PermissionChecker {

    companion object {
        const val REQUEST_CODE = 0x70

        fun hasPermissions(context: Context, permissions: Array<String>): Boolean = permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

        fun request(activity: Activity, permissions: Array<String>) {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE)
        }

        /** True when the system would explain at least one of the refused permissions. */
        fun shouldShowRationale(activity: Activity, permissions: Array<String>): Boolean = permissions.any {
            ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
        }

        /** Opens the app's page of the system settings, where the user grants what was refused. */
        fun openSettings(fragment: Fragment, permissions: Array<String>) {
            val context = fragment.context ?: return
            fragment.startActivity(Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    android.net.Uri.fromParts("package", context.packageName, null)))
        }
    }
}
