/*
 * Shows the shop web page inside the inherited web view container once the lazy-init pass runs.
 * performLazyInit reads the shop URL from the cached client config and inflates a placeholder that
 * does not hide itself. It hands that placeholder and a launcher to the container, then loads the
 * URL. The launcher's retry callback hides the placeholder and records it, while connection-state
 * changes go to the fragment's postConnectionState.
 */
package app.base

import android.view.LayoutInflater
import android.view.View
import app.storage.realm.RealmCache
import app.web.bridge.WebViewIntentLauncher
import com.by.butter.camera.entity.config.app.ClientConfig
import com.by.butter.camera.entity.config.app.getShopUrl
import com.by.butter.camera.fragment.MainWebFragment
import com.by.butter.camera.widget.web.WebErrorView
import com.bybutter.camera.R

class ProductPageFragment : MainWebFragment() {
    /**
     * Becomes true after onRetry hides the placeholder; nothing here sets it back to false.
     */
    private var placeholderDismissed = false

    private lateinit var placeholder: WebErrorView

    override fun performLazyInit() {
        super.performLazyInit()

        val url = RealmCache.get(ClientConfig::class.java).getShopUrl()
        placeholder = LayoutInflater.from(requireContext()).inflate(R.layout.store_place_holder, webViewContainer, false) as WebErrorView
        // With auto-hide off, the placeholder stays up until onRetry hides it.
        placeholder.setAutoHide(false)
        webViewContainer.initialize(object : WebViewIntentLauncher(this@ProductPageFragment) {
            override fun onRetry() {
                // Once the placeholder is GONE, later retries return here and do nothing.
                if (placeholder.visibility == View.GONE) {
                    return
                }
                // Would not auto hide this placeholder.
                placeholder.hide()
                placeholderDismissed = true
            }

            override fun onConnectionState(newState: Int) {
                this@ProductPageFragment.postConnectionState(newState)
            }
        }, placeholder)
        // Loading runs after initialize, so the container already holds its launcher and
        // placeholder.
        webViewContainer.loadUrl(url)
    }

    override fun getPageName(): String = "ProductPage"
}
