/*
 * Launches intents asked for by a WebViewContainer, through whichever Activity or Fragment it was
 * built with. Every other listener callback is empty, so subclasses override only the events they
 * need. That includes the three open ad hooks.
 */
package app.web.bridge

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.common.errorWithTrace
import app.common.toast.ToastUtils
import app.util2.LinkUriKt
import com.by.butter.camera.widget.web.WebViewContainer
import com.bybutter.camera.R

open class WebViewIntentLauncher : WebViewContainer.Listener {
    companion object {
        const val TAG = "WebViewContainer"
    }

    /**
     * Exactly one of activity and fragment is non-null, as fixed by the constructor used.
     */
    private val activity: Activity?
    private val fragment: Fragment?

    constructor(activity: Activity) {
        this.activity = activity
        fragment = null
    }

    constructor(fragment: Fragment) {
        this.fragment = fragment
        activity = null
    }

    /**
     * A null intent is ignored. If no app can handle the intent, the error is logged, and a toast
     * is shown only when isCameraUri accepts the intent's data.
     */
    override fun startIntent(intent: Intent?) {
        intent?.let {
            try {
                when {
                    activity != null -> activity.startActivity(intent)
                    fragment != null -> fragment.startActivity(intent)
                }
            } catch (e: ActivityNotFoundException) {
                TAG.errorWithTrace(e)
                if (LinkUriKt.isCameraUri(intent.data)) {
                   ToastUtils.show(R.string.webview_load_data_error)
                }
            }
        }
    }

    /**
     * ActivityNotFoundException is not caught here, unlike in startIntent, so it reaches the
     * caller. nextArgs is passed as the launch options bundle. When started through the fragment,
     * the result goes back to that fragment.
     */
    override fun startIntentForResult(intent: Intent?, requestCode: Int, nextArgs: Bundle?) {
        intent?.let {
            when {
                activity != null -> activity.startActivityForResult(intent, requestCode, nextArgs)
                fragment != null -> fragment.startActivityForResult(intent, requestCode, nextArgs)
            }
        }
    }

    /**
     * This and the callbacks below do nothing by default.
     */
    override fun onUrlChanged(originalUrl: String, currentUrl: String) {

    }

    override fun onTitleChanged(title: String) {}

    override fun onProgressChanged(progress: Int) {
    }

    override fun onPageReset() {
    }

    override fun onPageStarted() {
    }

    override fun onPageFinished(url: String) {
    }

    override fun onReceivedError(errorCode: Int) {

    }

    override fun onUriChanged(uri: Uri) {

    }

    override fun onVisibilityChanged(visibility: Int?) {
    }

    override fun onCustomViewShown(view: View) {
    }

    override fun onCustomViewHidden() {
    }

    /** An ad page's link was tapped (AdImageView); the link itself goes to startIntent. */
    open fun onClick(uri: Uri) {
    }

    /** An ad page failed to load (AdImageView). */
    open fun onError() {
    }

    /** An ad page has loaded (AdImageView). */
    open fun onLoaded() {
    }
}
