package app.web.bridge

import android.annotation.SuppressLint
import android.webkit.WebView

/**
 * An object whose @JavascriptInterface methods a page calls under the bridge's name.
 */
abstract class BaseJsBridge {

    /** The name the page reaches the bridge by (window.<name>). */
    abstract val name: String

    /** Puts the bridge into webView's pages. */
    @SuppressLint("JavascriptInterface", "AddJavascriptInterface")
    open fun attach(webView: WebView) {
        webView.addJavascriptInterface(this, name)
    }

    /** Stops the bridge's event subscriptions when its page goes away. */
    open fun unregisterEventBus() {
    }
}
