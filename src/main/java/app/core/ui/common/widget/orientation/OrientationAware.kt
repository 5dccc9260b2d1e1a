package app.core.ui.common.widget.orientation

import android.view.View

/**
 * A camera control bar whose buttons turn with the device while the screen stays in portrait.
 */
interface OrientationAware {

    var darkMode: Boolean

    fun setButtonsEnabled(enabled: Boolean)

    /** The views that turn with the device. */
    fun getOrientationAwareViews(): Array<View>

    /** Turns each orientation-aware view from the previous UI rotation to the new one. */
    fun onRotationChanged(previous: Int, rotation: Int) {
        for (view in getOrientationAwareViews()) {
            view.rotation = previous.toFloat()
            view.animate().rotation(rotation.toFloat()).start()
        }
    }
}
