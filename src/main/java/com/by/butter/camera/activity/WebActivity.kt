/*
 * Shows a web page inside a container view, set up from the query parameters of the launching
 * intent's URI. onCreate reads the intent first: the url, the style, the share-button flag and
 * optional user-info parameters. It then inflates and binds the views, attaches a listener that
 * passes page events back to the activity, and loads the URL. A missing url shows a toast and
 * finishes the activity. The style field decides whether the title bar, close button and share
 * button are visible, and page callbacks drive the progress bar, the toolbar colours and a
 * fullscreen mode for custom views that saves and later restores the system UI flags.
 */
package com.by.butter.camera.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.by.butter.camera.R
import com.by.butter.camera.entity.ShareInfo
import com.by.butter.camera.entity.config.app.AppConfig
import com.by.butter.camera.widget.RippleImageView
import com.by.butter.camera.widget.web.WebViewContainer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import app.base.activity.BaseActivity
import app.share.dialog.ShareDialog
import app.common.PasteurLog
import app.model.AccountManager
import app.common.toast.ToastUtils
import app.net.callback.UriHelper
import app.web.bridge.WebViewIntentLauncher

@NBSInstrumented
class WebActivity : BaseActivity() {

    companion object {
        /**
         * Log tag passed to PasteurLog when parsing the share info fails.
         */
        val TAG = "WebActivity"
    }

    /**
     * Target URL built in parseIntent; it stays null when the intent has no data or no url
     * parameter, and then onCreate finishes early.
     */
    private var sourceUrl: String? = null
    /**
     * Holds "normal", "compact" or "fullscreen", set only through applyStyle; only "normal" shows
     * the title bar, the share button and the close button.
     */
    private var style = "normal"
    private var showShareButton = true
    /**
     * Decor view flags captured just before entering fullscreen, so restoreSystemUi can put them
     * back.
     */
    private var savedSystemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE

    @BindView(R.id.web_layout_root)
    lateinit var rootView: ViewGroup

    @BindView(R.id.web_view_container)
    lateinit var webViewContainer: WebViewContainer

    @BindView(R.id.web_fullscreen_container)
    lateinit var fullscreenContainer: ViewGroup

    @BindView(R.id.web_progressbar)
    lateinit var progressBar: ProgressBar

    @BindView(R.id.web_share_root)
    lateinit var shareRoot: ViewGroup

    @BindView(R.id.web_share_btn)
    lateinit var shareView: ImageView

    @BindView(R.id.title_bar_root)
    lateinit var titleBarRoot: ViewGroup

    @BindView(R.id.title_bar_back)
    lateinit var backView: RippleImageView

    @BindView(R.id.title_bar_close)
    lateinit var closeView: RippleImageView

    @BindView(R.id.title_bar_placeholder)
    lateinit var placeholder: View

    /**
     * Lets the base activity ask whether the resolved style is fullscreen.
     */
    override fun isFullScreen(): Boolean {
        return style == "fullscreen"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        // Parsing runs before super.onCreate, so style and isFullScreen() already match the intent
        // while the base class runs its setup.
        parseIntent()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        ButterKnife.bind(this)
        // Copied to a local so the null check smart-casts for loadUrl.
        val url = sourceUrl
        if (url == null) {
            ToastUtils.show(R.string.error_value_empty)
            finish()
            // The tracing scope is also closed on this early-return path.
            NBSTraceEngine.exitMethod()
            return
        }
        // The listener and the visibility of the page chrome are set before loading, so the first
        // callbacks find them in place.
        setupWebView()
        webViewContainer.loadUrl(url)
        NBSTraceEngine.exitMethod()
    }

    private fun parseIntent() {
        intent.data?.let {
            it.getQueryParameter("url")?.also { url ->
                sourceUrl = if (Uri.parse(url).scheme.isNullOrBlank()) {
                    "http://$url"
                } else {
                    url
                }
                val append = it.getBooleanQueryParameter("append_user_info", false)
                // An explicit style parameter wins; without it, the fullscreen flag picks the
                // style. For example, no style with fullscreen=true gives "fullscreen", and
                // style=compact gives "compact".
                applyStyle(it.getQueryParameter("style")
                        ?: (if (it.getBooleanQueryParameter("fullscreen", false)) "fullscreen" else "normal"))
                showShareButton = it.getBooleanQueryParameter("show_share_button", true)
                // Common parameters are appended only when the caller asked for them, the user is
                // logged in and the host passes AppConfig.isWhiteDomain; otherwise the URL stays
                // as given.
                if (append && AccountManager.isLoggedIn()) {
                    if (AppConfig.isWhiteDomain(Uri.parse(sourceUrl).host)) {
                        sourceUrl = UriHelper.appendCommonParams(sourceUrl)
                    }
                }
            }
        }
    }

    // Unknown styles fall back to "normal".
    private fun applyStyle(value: String) {
        style = when (value) {
            "compact" -> "compact"
            "fullscreen" -> "fullscreen"
            else -> "normal"
        }
    }

    private fun setupWebView() {
        // Each callback from the web container is forwarded to the matching activity method,
        // through an anonymous WebViewIntentLauncher built on this activity.
        webViewContainer.setListener(object : WebViewIntentLauncher(this@WebActivity) {
            override fun onTitleChanged(title: String) {
                this@WebActivity.title = title
            }

            override fun onProgressChanged(progress: Int) {
                // The bar reappears on the first progress report of each load and is hidden again
                // once progress reaches 100.
                if (progressBar.visibility == View.GONE) {
                    progressBar.visibility = View.VISIBLE
                }
                progressBar.progress = progress
                if (progress == 100) {
                    progressBar.visibility = View.GONE
                }
            }

            override fun onToolbarColorChanged(color: Int?) {
                this@WebActivity.applyToolbarColor(color)
            }

            // The share and close buttons are re-evaluated after each finished page, and the close
            // button also on URL changes, because canClose depends on the container's current
            // state.
            override fun onPageFinished(url: String) {
                this@WebActivity.refreshShareButton()
                this@WebActivity.refreshCloseButton()
            }

            override fun onUrlChanged(originalUrl: String, currentUrl: String) {
                this@WebActivity.refreshCloseButton()
            }

            override fun onCustomViewShown(view: View) {
                this@WebActivity.enterFullscreen(view)
            }

            override fun onCustomViewHidden() {
                this@WebActivity.exitFullscreen()
            }

            override fun onCloseRequested() {
                this@WebActivity.finish()
            }
        })
        // Compact and fullscreen styles drop the title bar, its placeholder and the share area.
        // Normal style keeps the placeholder INVISIBLE rather than GONE, so it still takes up
        // layout space.
        if (style == "fullscreen" || style == "compact") {
            titleBarRoot.visibility = View.GONE
            placeholder.visibility = View.GONE
            shareRoot.visibility = View.GONE
        } else {
            titleBarRoot.visibility = View.VISIBLE
            placeholder.visibility = View.INVISIBLE
        }
    }

    private fun refreshCloseButton() {
        // The close button is shown only in normal style, and only when the container reports
        // canClose.
        closeView.visibility = if (webViewContainer.canClose() && style == "normal") {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun refreshShareButton() {
        shareRoot.visibility = if (showShareButton && style == "normal") {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * A null colour restores the yellow default bar in light mode; otherwise the bar takes the
     * page colour, and light mode depends on that colour's weighted brightness. Light mode uses
     * dark icons with gray title text, and dark mode uses bright icons with white title text.
     */
    private fun applyToolbarColor(color: Int?) {
        val isLightMode: Boolean
        if (color == null) {
            isLightMode = true
            helper.setLightMode(isLightMode)
            titleBarRoot.setBackgroundColor(ContextCompat.getColor(this, R.color.yellow))
        } else {
            // Relative luminance decides between dark and bright icons.
            isLightMode = Color.red(color) * 0.2126 + Color.green(color) * 0.7152 + Color.blue(color) * 0.0722 > 128
            helper.setColors(color, color, isLightMode)
            titleBarRoot.setBackgroundColor(color)
        }
        if (isLightMode) {
            backView.setImageResource(R.drawable.menu_btn_back)
            closeView.setImageResource(R.drawable.web_close_black)
            shareView.setImageResource(R.drawable.btn_share)
            titleView?.setTextColor(ContextCompat.getColor(this, R.color.gray))
        } else {
            backView.setImageResource(R.drawable.menu_btn_back_bright)
            closeView.setImageResource(R.drawable.web_close_bright)
            shareView.setImageResource(R.drawable.btn_share_bright)
            titleView?.setTextColor(Color.WHITE)
        }
    }

    private fun enterFullscreen(view: View) {
        // Hide system UI elements.
        hideSystemUi()
        fullscreenContainer.visibility = View.VISIBLE
        // The container is cleared before adding, so only the latest custom view is shown.
        fullscreenContainer.removeAllViews()
        fullscreenContainer.addView(view)
    }

    private fun hideSystemUi() {
        helper.setSystemBarVisibility(View.GONE)
        // The current flags must be read before they are overwritten below; otherwise
        // restoreSystemUi would bring back the fullscreen flags.
        savedSystemUiVisibility = window.decorView.systemUiVisibility
        window.decorView.apply {
            systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            requestLayout()
        }
        // Posted so it runs after the pending layout. Inset fitting is turned off and the padding
        // zeroed so the content fills the whole screen.
        rootView.post {
            rootView.fitsSystemWindows = false
            rootView.requestFitSystemWindows()
            rootView.setPadding(0, 0, 0, 0)
        }
    }

    private fun exitFullscreen() {
        restoreSystemUi()
        fullscreenContainer.removeAllViews()
        fullscreenContainer.visibility = View.GONE
    }

    private fun restoreSystemUi() {
        helper.setSystemBarVisibility(View.VISIBLE)
        window.decorView.apply {
            // Restores the flags saved in hideSystemUi; if fullscreen was never entered, this is
            // SYSTEM_UI_FLAG_VISIBLE.
            systemUiVisibility = savedSystemUiVisibility
            requestLayout()
        }
        rootView.post {
            // Turns back on the inset fitting that hideSystemUi turned off.
            rootView.fitsSystemWindows = true
            rootView.requestFitSystemWindows()
        }
    }

    @OnClick(R.id.title_bar_close)
    fun onClickClose() {
        finish()
    }

    @OnClick(R.id.web_share_btn)
    fun onClickShare() {
        showShareDialog(webViewContainer.url)
    }

    private fun showShareDialog(url: String?) {
        // The share link is the current page URL with sensitive parameters removed by UriHelper.
        val finalUrl = UriHelper.stripSensitiveParams(url)
        // Optional page meta element holding a JSON array of ShareInfo; malformed JSON is printed
        // and treated as absent.
        val config = webViewContainer.metaElements["shareInfos"]
        var shareInfos: List<ShareInfo>?
        try {
            val gson = Gson()
            shareInfos = if (config != null) {
                try {
                    gson.fromJson<List<ShareInfo>>(config, object : TypeToken<List<ShareInfo>>() {}.type)
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                    null
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    null
                }
            } else {
                null
            }
        } catch (e: JsonParseException) {
            PasteurLog.errorWithTrace(TAG, e)
            shareInfos = null
        }
        // When there is no usable list, a single default entry is built from the cleaned link, a
        // fixed image, the activity title and the page's "sharecontent" meta element.
        if (shareInfos == null) {
            // Use default
            val shareContent = webViewContainer.metaElements["sharecontent"]
            val defaultShareInfo = ShareInfo.ShareInfoBuilder()
                    .setLink(finalUrl)
                    .setPicture("http://m0-file.photo-app.example/product/share-img.png")
                    .setTitle(titleText)
                    .setContent(shareContent)
                    .build()
            shareInfos = listOf(defaultShareInfo)
        }
        // A new dialog is set up with the list and shown under its own tag.
        ShareDialog().apply {
            setup(this@WebActivity, shareInfos)
        }.also {
            it.show(supportFragmentManager, it.tag)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After the base handling, every result is also passed to the container.
        webViewContainer.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // The container gets the first chance to handle back; the activity's default back runs
        // only when it returns false.
        if (!webViewContainer.handleBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The container is released before the base class tears down.
        webViewContainer.release()
        super.onDestroy()
    }
}
