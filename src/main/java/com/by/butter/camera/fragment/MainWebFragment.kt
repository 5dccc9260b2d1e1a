package com.by.butter.camera.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.ViewPagerLazyInitFragment
import app.common.PasteurLog
import com.by.butter.camera.R
import com.by.butter.camera.widget.web.WebViewContainer

/**
 * A tab of the home screen that shows one of the server's pages in a [WebViewContainer]; the
 * subclass loads its page when the tab is first shown.
 */
abstract class MainWebFragment : ViewPagerLazyInitFragment() {

    lateinit var webViewContainer: WebViewContainer

    /** The connection state the page last reported. */
    var connectionState = 0
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_main_web, container, false).also {
                webViewContainer = it.findViewById(R.id.web_view_container)
            }

    fun postConnectionState(newState: Int) {
        connectionState = newState
        PasteurLog.info(pageName, "connection state: $newState")
    }

    override fun getRecyclerView(): RecyclerView? = null

    override fun scrollToTop() {
        webViewContainer.webView?.scrollTo(0, 0)
    }

    override fun refresh() {
        webViewContainer.webView?.reload()
    }

    override fun onDestroyView() {
        webViewContainer.release()
        super.onDestroyView()
    }
}
