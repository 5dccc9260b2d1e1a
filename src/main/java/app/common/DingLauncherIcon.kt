/*
 * Describes the ding launcher icon by its lazily read id, its label and its drawable resources.
 */
package app.common

import com.by.butter.camera.ButterApplication
import com.bybutter.camera.R

class DingLauncherIcon : LauncherIcon() {
    /**
     * Cached after the first read of id.
     */
    private val idLazy = lazy { ButterApplication.getInstance().getString(R.string.launcher_icon_id_ding) }

    override val id: String
        get() = idLazy.value
    override val displayNameRes: Int
        get() = R.string.launcher_icon_description_ding
    override val iconRes: Int
        get() = R.drawable.launcher_icon_ding
}
