package app.common.activity

import android.app.Activity
import android.view.View

/**
 * Keeps an activity's status bar in the style its content needs: light icons on dark content or
 * dark icons on light content. The style is applied again each time the activity starts, since
 * another screen may have changed it meanwhile.
 */
class ActivityHelper(private val activity: Activity) {

    private var state = STATE_LIGHT_CONTENT

    /** The content lays itself out below the status bar. */
    fun attach(rootView: View?) {
        rootView?.fitsSystemWindows = true
    }

    fun start() {
        apply(state)
    }

    /** STATE_LIGHT_CONTENT gives dark status bar icons, STATE_DARK_CONTENT light ones. */
    fun apply(state: Int) {
        this.state = state
        val decor = activity.window.decorView
        decor.systemUiVisibility = if (state == STATE_LIGHT_CONTENT) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    companion object {
        const val STATE_LIGHT_CONTENT = 0
        const val STATE_DARK_CONTENT = 1
    }
}
