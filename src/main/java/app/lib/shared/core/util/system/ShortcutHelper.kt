/*
 * Publishes one dynamic launcher shortcut that opens the camera through the app's own link scheme,
 * and updateShortcuts can be called again at any time to publish it anew.
 */
package app.lib.shared.core.util.system

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import app.util2.LinkUriChecker
import com.by.butter.camera.R

/** The launcher's shortcuts of the app: the camera, opened by its link. */
object ShortcutHelper {
    private const val CAMERA_SHORTCUT_ID = "camera"

    fun updateShortcuts(context: Context) {
        // ShortcutManager exists only from API 25, so older devices get no shortcut at all.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return
        }
        val manager = context.getSystemService(ShortcutManager::class.java) ?: return
        // Pinning the package keeps the link from resolving to another app that handles the same
        // scheme.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("${LinkUriChecker.SCHEME_BUTTER}://${LinkUriChecker.HOST_CAMERA}"))
                .setPackage(context.packageName)
        val camera = ShortcutInfo.Builder(context, CAMERA_SHORTCUT_ID)
                .setShortLabel(context.getString(R.string.shortcut_camera))
                .setIcon(Icon.createWithResource(context, R.drawable.shortcut_camera))
                .setIntent(intent)
                .build()
        // Assigning the list replaces every dynamic shortcut, so repeated calls still leave
        // exactly one.
        manager.dynamicShortcuts = listOf(camera)
    }
}
