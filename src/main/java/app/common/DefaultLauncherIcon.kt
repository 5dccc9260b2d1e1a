/*
 * Describes the default launcher icon, the only subclass here whose component name has no id
 * suffix.
 */
package app.common

import com.by.butter.camera.ButterApplication
import com.bybutter.camera.R

class DefaultLauncherIcon : LauncherIcon() {
    private val idLazy = lazy { ButterApplication.getInstance().getString(R.string.launcher_icon_id_default) }

    override val id: String
        get() = idLazy.value
    override val displayNameRes: Int
        get() = R.string.launcher_icon_description_default
    override val iconRes: Int
        get() = R.drawable.launcher_icon_default
    /**
     * Overrides the base rule, which would append the id to this same activity name.
     */
    override val componentName: String
        get() = "com.by.butter.camera.splash.LauncherActivity"
}
