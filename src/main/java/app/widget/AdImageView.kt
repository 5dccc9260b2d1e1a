package app.widget

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.FrameLayout
import app.web.bridge.WebViewIntentLauncher
import com.by.butter.camera.widget.web.WebViewContainer

/**
 * The creative of one of the app's own splash ads: the placement's page in a web view. It tells
 * its launcher when the page has loaded, when it failed, and which link the user tapped; the
 * launcher opens the link as for any of the app's pages.
 */
class AdImageView(context: Context) : FrameLayout(context) {
    private val container = WebViewContainer(context, null)

    init {
        addView(container, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun load(url: String, launcher: WebViewIntentLauncher) {
        container.initialize(object : WebViewContainer.Listener by launcher {
            override fun startIntent(intent: Intent?) {
                intent?.data?.let { launcher.onClick(it) }
                launcher.startIntent(intent)
            }

            override fun onPageFinished(url: String) {
                launcher.onPageFinished(url)
                launcher.onLoaded()
            }

            override fun onReceivedError(errorCode: Int) {
                launcher.onReceivedError(errorCode)
                launcher.onError()
            }
        })
        container.loadUrl(url)
    }

    fun release() {
        container.release()
    }
}
