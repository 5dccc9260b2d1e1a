package app.common.activity

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.common.AppUtils
import com.by.butter.camera.R
import android.view.Window
import android.view.WindowManager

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

    /** Light mode: dark status bar icons, for bright content behind them. */
    fun setLightMode(lightMode: Boolean) {
        apply(if (lightMode) STATE_LIGHT_CONTENT else STATE_DARK_CONTENT)
    }

    /** Colours the status and navigation bars, with icons that read on them. */
    fun setColors(statusBarColor: Int, navigationBarColor: Int, lightMode: Boolean) {
        activity.window.statusBarColor = statusBarColor
        activity.window.navigationBarColor = navigationBarColor
        setLightMode(lightMode)
    }

    /** Shows (View.VISIBLE) or hides the status bar. */
    fun setSystemBarVisibility(visibility: Int) {
        if (visibility == View.VISIBLE) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /** Transparent: the status bar shows the content drawn behind it. */
    fun setStatusBarColor(window: Window, transparent: Boolean) {
        if (transparent) {
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    /**
     * Adds a view as tall as the status bar at the top of root, coloured dark or in the app's
     * yellow, and answers it: the page fades it in behind the status bar as its content scrolls.
     */
    fun addStatusBarOverlay(root: ViewGroup, dark: Boolean): View {
        val overlay = View(activity)
        overlay.setBackgroundColor(if (dark) Color.BLACK else ContextCompat.getColor(activity, R.color.yellow))
        root.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.getStatusBarHeight(activity)))
        return overlay
    }

    /**
     * Puts a strip the height of the status bar at the top of content, for content that does not
     * reach behind the status bar; returns it so it can be hidden for content that does.
     */
    fun bindContent(content: ViewGroup): View {
        val overlay = View(activity)
        content.addView(overlay, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.getStatusBarHeight(activity)))
        return overlay
    }

    companion object {
        const val STATE_LIGHT_CONTENT = 0
        const val STATE_DARK_CONTENT = 1
    }
}
