/*
 * Shows the template square web page in the inherited web view container, set up during the
 * lazy-init pass. It inflates a placeholder and initializes the container with it and a launcher
 * that forwards connection-state changes to postConnectionState. It then loads the URL read from
 * the cached client config. The placeholder keeps its default auto-hide setting, and no retry
 * handler is overridden.
 */
package app.base

import android.view.LayoutInflater
import app.storage.realm.RealmCache
import app.web.bridge.WebViewIntentLauncher
import com.by.butter.camera.entity.config.app.ClientConfig
import com.by.butter.camera.entity.config.app.getTemplateSquareUrl
import com.by.butter.camera.fragment.MainWebFragment
import com.by.butter.camera.widget.web.WebErrorView
import com.bybutter.camera.R

class TemplateSquareFragment : MainWebFragment() {
    override fun performLazyInit() {
        super.performLazyInit()
        val placeHolder = LayoutInflater.from(requireContext()).inflate(R.layout.template_square_place_holder, webViewContainer, false) as WebErrorView
        webViewContainer.initialize(object : WebViewIntentLauncher(this@TemplateSquareFragment) {
            override fun onConnectionState(newState: Int) {
                this@TemplateSquareFragment.postConnectionState(newState)
            }
        }, placeHolder)
        val url = RealmCache.get(ClientConfig::class.java).getTemplateSquareUrl()
        webViewContainer.loadUrl(url)
    }

    override fun getPageName(): String {
        return TAG
    }

    companion object {
        /**
         * The page name differs from the class name; getPageName reports this value.
         */
        const val TAG = "MainTemplateSquareFragment"
    }
}
