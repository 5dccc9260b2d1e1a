/*
 * Passes the page's scrolling state from JavaScript to a ScrollCallback on the main thread, and
 * keeps only the newest state that is still queued.
 */
package app.web.bridge

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

class ScrollingListener(private val callback: ScrollCallback) : BaseJsBridge() {

    companion object {
        const val STATE_UNKNOWN = -2

        const val STATE_NONE = -1

        const val STATE_IDLE = 0

        const val STATE_DRAGGING = 1

        const val STATE_SETTLING = 2
    }

    interface ScrollCallback {
        fun onStateChanged(newState: Int)
    }

    override val name: String = "butterScrollingListener"

    private val handler = Handler(Looper.getMainLooper())

    @JavascriptInterface
    fun onScrollingStateChanged(newState: Int) {
        // Drops any state still waiting to post, so a burst of changes sends only the last one to
        // the callback.
        handler.removeCallbacksAndMessages(null)
        handler.post {
            callback.onStateChanged(newState)
        }
    }
}
