package com.by.butter.camera.pick.target

import android.view.View

/**
 * A camera panel that slides in over the bottom controls and follows the preview's dark mode.
 */
interface RecordAnimationTarget {

    var darkMode: Boolean

    /** Slides the panel in (true) or out (false). */
    fun animateVisibility(visible: Boolean)

    fun setPanelShown(shown: Boolean) {
        animateVisibility(shown)
    }
}
