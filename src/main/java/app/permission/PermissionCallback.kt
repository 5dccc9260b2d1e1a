package app.permission

/**
 * A screen that needs runtime permissions and hears how asking for them went.
 */
interface PermissionCallback {

    fun hasPermissions(): Boolean

    fun onPermissionsGranted()

    /** The user refused; shouldShowRationale tells whether asking again may still help. */
    fun onPermissionResult(shouldShowRationale: Boolean)
}
