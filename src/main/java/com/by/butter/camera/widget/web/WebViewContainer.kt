package com.by.butter.camera.widget.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.analytics.event.JsEventBridge
import app.util2.IntentFactory
import app.util2.LinkUriKt
import app.web.bridge.BaseJsBridge
import app.web.bridge.ButterWebChromeClient
import app.web.bridge.ButterWebViewClient
import app.web.bridge.EventBusJsInterface
import app.web.bridge.MetaTagFetcher
import app.web.bridge.NativeUploader
import app.web.bridge.ScrollWebView
import app.web.bridge.ScrollingListener
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * The layout that hosts the app's web pages: it holds the web view, the page's bridges to the app
 * and, after a failed load, the error view; it tells its listener how the page goes. App links the
 * page opens go to the app's screens; http(s) links load in place.
 */
class WebViewContainer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface Listener {
        fun startIntent(intent: Intent?)
        fun startIntentForResult(intent: Intent?, requestCode: Int, nextArgs: Bundle?)
        fun onUrlChanged(originalUrl: String, currentUrl: String)
        fun onTitleChanged(title: String)
        fun onProgressChanged(progress: Int)
        fun onPageReset()
        fun onPageStarted()
        fun onPageFinished(url: String)
        fun onReceivedError(errorCode: Int)
        fun onUriChanged(uri: Uri)
        fun onVisibilityChanged(visibility: Int?)
        fun onCustomViewShown(view: View)
        fun onCustomViewHidden()

        /** The page's theme-color meta, null when it names none. */
        fun onToolbarColorChanged(color: Int?) {}

        /** The page asked to be closed. */
        fun onCloseRequested() {}

        /** The user tapped the error view to load the page again. */
        fun onRetry() {}

        /** The state the page reports through its butterScrollingListener bridge. */
        fun onConnectionState(newState: Int) {}
    }

    var webView: ScrollWebView? = null
        private set

    /** Names this page to the screens it opens, which report back to it through executeScript. */
    val webViewId: String = UUID.randomUUID().toString()

    /** The page's named meta tags, read once it has finished loading. */
    var metaElements: Map<String, String> = emptyMap()
        private set

    val url: String?
        get() = webView?.url

    private var listener: Listener? = null
    private var errorView: WebErrorView? = null
    private var customViewShown = false
    private val bridges = mutableListOf<BaseJsBridge>()
    private val metaTagFetcher = MetaTagFetcher()
    private var metaSubscription: Disposable? = null

    private val chromeClient = ButterWebChromeClient(context, object : ButterWebChromeClient.ChromeCallback {
        override fun setProgress(progress: Int) {
            listener?.onProgressChanged(progress)
        }

        override fun showCustomView(view: View) {
            customViewShown = true
            listener?.onCustomViewShown(view)
        }

        override fun hideCustomView() {
            customViewShown = false
            listener?.onCustomViewHidden()
        }

        override fun startActivity(intent: Intent?, requestCode: Int, options: Bundle?) {
            listener?.startIntentForResult(intent, requestCode, options)
        }
    })

    private val scrollCallback = object : ScrollingListener.ScrollCallback {
        override fun onStateChanged(newState: Int) {
            listener?.onConnectionState(newState)
        }
    }

    private val viewClient = ButterWebViewClient(object : ButterWebViewClient.ClientCallback {
        override fun shouldOverrideUrl(url: String?): Boolean {
            val uri = url?.let { Uri.parse(it) } ?: return false
            if (LinkUriKt.isHttpOrHttpsUri(uri)) {
                return false
            }
            listener?.startIntent(IntentFactory.create(uri).putExtra(EXTRA_WEB_VIEW_ID, webViewId))
            return true
        }

        override fun onPageFinished(url: String?) {
            val view = webView ?: return
            view.title?.takeIf { it.isNotEmpty() }?.let { listener?.onTitleChanged(it) }
            errorView?.onLoadSucceeded(url)
            metaTagFetcher.evaluateMetaScript()
            listener?.onPageFinished(url ?: "")
        }

        override fun onReceivedError(errorCode: Int, description: String?, failingUrl: String?) {
            errorView?.let {
                if (it.parent == null) {
                    addView(it)
                }
                it.showError(errorCode, description, failingUrl)
            }
            listener?.onReceivedError(errorCode)
        }
    })

    /** Creates the web view; listener hears how its pages go, errorView shows failed loads. */
    @SuppressLint("SetJavaScriptEnabled")
    fun initialize(listener: Listener, errorView: WebErrorView? = null) {
        this.listener = listener
        this.errorView = errorView
        errorView?.setOnClickListener {
            listener.onRetry()
            webView?.reload()
        }
        if (webView != null) {
            return
        }
        val view = ScrollWebView(context)
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.webViewClient = viewClient
        view.webChromeClient = chromeClient
        addView(view, 0, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        webView = view
        containers[webViewId] = WeakReference(this)
        bridges.addAll(listOf(EventBusJsInterface(), NativeUploader(), JsEventBridge(), ScrollingListener(scrollCallback)))
        bridges.forEach { it.attach(view) }
        metaSubscription = metaTagFetcher.fetchMetaTags(view).subscribe { metas ->
            metaElements = metas
            this@WebViewContainer.listener?.onToolbarColorChanged(metas[MetaTagFetcher.THEME_COLOR]?.let { parseColor(it) })
        }
    }

    fun setListener(listener: Listener) {
        initialize(listener, errorView)
    }

    fun loadUrl(url: String?) {
        if (url != null) {
            webView?.loadUrl(url)
        }
    }

    /** The page can be closed as a whole when the user has gone further than the first page. */
    fun canClose(): Boolean = webView?.canGoBack() == true

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        chromeClient.handleActivityResult(requestCode, resultCode, data)
    }

    /** Leaves a full-screen view or goes back a page; false when there is nothing to go back to. */
    fun handleBackPressed(): Boolean {
        if (customViewShown) {
            chromeClient.onHideCustomView()
            return true
        }
        val view = webView ?: return false
        if (view.canGoBack()) {
            view.goBack()
            return true
        }
        return false
    }

    fun release() {
        containers.remove(webViewId)
        metaSubscription?.dispose()
        metaTagFetcher.completeEmission()
        bridges.forEach { it.unregisterEventBus() }
        bridges.clear()
        webView?.let {
            removeView(it)
            it.stopLoading()
            it.destroy()
        }
        webView = null
    }

    private fun parseColor(value: String): Int? = try {
        Color.parseColor(value.trim())
    } catch (e: IllegalArgumentException) {
        null
    }

    companion object {
        const val EXTRA_WEB_VIEW_ID = "web_view_id"

        private val containers = mutableMapOf<String, WeakReference<WebViewContainer>>()

        /** Runs the script in the page of the container that webViewId names, while it is there. */
        @JvmStatic
        fun executeScript(webViewId: String, script: String) {
            containers[webViewId]?.get()?.webView?.loadUrl(script)
        }
    }
}
