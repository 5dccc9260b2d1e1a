/*
 * Hosts a web search page inside an activity and drives it from a native search box. onCreate
 * binds the views and calls setupViews. That method wires the text, editor-action and focus
 * listeners, inflates an error placeholder and initializes the web container. It then attaches a
 * bridge that lets the page push recommendations and text back, and finally loads the search URL
 * from cached config. Every search runs through performSearch, which injects a javascript: call;
 * keywords requested before the page has finished loading wait in pendingSearch and are replayed
 * from onPageFinished. The flags showingPlaceholder and pageReady are shared between the load
 * callbacks and performSearch.
 */
package com.by.butter.camera.search.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import app.base.activity.BaseActivity
import app.common.AppUtils
import app.common.toast.ToastUtils
import app.search.realm.SearchQuery
import app.storage.realm.RealmCache
import app.web.bridge.NativeSearchSupporter
import app.web.bridge.WebViewIntentLauncher
import com.by.butter.camera.R
import com.by.butter.camera.entity.config.app.ClientConfig
import com.by.butter.camera.entity.config.app.getSearchUrl
import com.by.butter.camera.widget.styled.ButterEditText
import com.by.butter.camera.widget.web.WebErrorView
import com.by.butter.camera.widget.web.WebViewContainer

class SearchActivity : BaseActivity() {
    companion object {
        const val TAG = "SearchActivity"
    }

    @BindView(R.id.web_view_container)
    lateinit var webViewContainer: WebViewContainer

    @BindView(R.id.search_edit_text)
    lateinit var searchEditText: ButterEditText

    @BindView(R.id.search_clear)
    lateinit var searchClear: ImageView

    /**
     * Trimmed box text, or an empty string when the editable is null, so callers test isEmpty
     * instead of null.
     */
    private val searchText: String
        get() = searchEditText.text?.toString()?.trim() ?: ""

    private lateinit var placeholder: WebErrorView

    private var showingPlaceholder = false
    /**
     * Set by onPageFinished and cleared by a load failure; until it is true, performSearch defers
     * rather than calling into the page.
     */
    private var pageReady = false
    /**
     * Fallback used when the box is empty; it comes from the cached SearchQuery or a page
     * recommendation, and is empty when queryText is null.
     */
    private var defaultKeyword = ""
    /**
     * Holds at most one deferred keyword, so a second search before the page loads replaces the
     * first.
     */
    private var pendingSearch: String? = null

    private fun hideKeyboard() {
        val mgr = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        mgr.hideSoftInputFromWindow(searchEditText.windowToken, 0)
    }

    private fun setupViews() {
        // The hint falls back to placeholderText, but defaultKeyword stays empty in that case, so
        // pressing search with an empty box then searches nothing.
        RealmCache.findFirst(SearchQuery::class.java)?.apply {
            searchEditText.hint = queryText ?: placeholderText
            defaultKeyword = queryText ?: ""
        }

        searchEditText.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    // This fires for clearText and for text set by the page as well as for typing,
                    // so any route to an empty box resets the page's results.
                    if (searchText.isEmpty()) {
                        clearWebSearch()
                        searchClear.visibility = View.GONE
                    } else {
                        searchClear.visibility = View.VISIBLE
                    }
                }

                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) = Unit

                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) = Unit
            }
        )

        searchEditText.setOnEditorActionListener(
            object : TextView.OnEditorActionListener {
                override fun onEditorAction(p0: TextView?, actionId: Int, p2: KeyEvent?): Boolean {
                    // Only the IME search action is consumed; other actions return false and keep
                    // their default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        search()
                        return true
                    }
                    return false
                }
            }
        )

        searchEditText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                hideKeyboard()
            }
        }

        placeholder = LayoutInflater.from(this).inflate(
            R.layout.search_place_holder,
            webViewContainer,
            false
        ) as WebErrorView

        // A failed load marks the page not ready, so searches made afterwards are queued until
        // some page finishes.
        placeholder.setLoadResultCallback(object : WebErrorView.LoadResultCallback {
            override fun onLoadFailed(errorCode: Int?, description: String?, failingUrl: String?) {
                showingPlaceholder = true
                pageReady = false
            }

            override fun onLoadSucceeded(url: String?) {
            }
        })

        webViewContainer.initialize(
            object : WebViewIntentLauncher(this@SearchActivity) {
                override fun onPageFinished(url: String) {
                    pageReady = true
                    showingPlaceholder = false
                    // pageReady is already true here, so the replayed keyword goes through instead
                    // of being queued again; it is nulled first so it runs once.
                    if (pendingSearch != null) {
                        val keyword = pendingSearch
                        pendingSearch = null
                        performSearch(keyword)
                    }
                }
            },
            placeholder
        )

        // The bridge is attached only when the container exposes a WebView.
        webViewContainer.webView?.apply {
            NativeSearchSupporter(object : SearchRecommendationListener {
                override fun onRecommendationSelected(searchRecommendation: SearchQuery) {
                    searchEditText.hint =
                            searchRecommendation.queryText ?: searchRecommendation.placeholderText
                    defaultKeyword = searchRecommendation.queryText ?: ""
                }

                override fun onSearchTextChanged(text: String?) {
                    searchEditText.setText(text)
                    // Moves the cursor to the end of the text the page supplied, or to 0 when that
                    // text is null.
                    searchEditText.setSelection(
                        text?.length ?: 0
                    )
                }
            })

                .attach(this)
        }

        // Loaded last so the load callbacks and bridge are in place before the page can report
        // back.
        webViewContainer.loadUrl(
            RealmCache.findFirst(ClientConfig::class.java).getSearchUrl()
        )
    }

    private fun clearWebSearch() {
        webViewContainer.loadUrl("javascript:nativeCallbacks.onSearchContentCleared()")
    }

    @OnClick(R.id.search_clear)
    fun clearText() {
        // Dropping the pending keyword stops a query the user has just cleared from being replayed
        // once the page finishes.
        pendingSearch = null
        searchEditText.setText("")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        webViewContainer.handleActivityResult(requestCode, resultCode, data)
    }

    @OnClick(R.id.title_back)
    override fun onBackPressed() {
        // The web container gets the back action first; the activity's default back runs only when
        // that call returns false. The title back button takes the same path.
        if (!webViewContainer.handleBackPressed()) super.onBackPressed()
    }

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        ButterKnife.bind(this)

        setupViews()
    }

    override fun onDestroy() {
        // The container is released before super.onDestroy tears down the activity.
        webViewContainer.release()
        super.onDestroy()
    }

    @OnClick(R.id.search_go)
    fun search() {
        // Example: box "  cat " searches "cat"; an empty box with default "dog" writes "dog" into
        // the box with the cursor at 3 and searches it; with both empty, keyword stays null and
        // performSearch returns.
        var keyword: String? = null
        if (searchText.isNotEmpty()) {
            keyword = searchText
        } else if (defaultKeyword.isNotEmpty()) {
            keyword = defaultKeyword
            searchEditText.setText(defaultKeyword)
            searchEditText.setSelection(defaultKeyword.length)
        }
        performSearch(keyword)
        hideKeyboard()
    }

    private fun performSearch(keyword: String?) {
        if (keyword == null) {
            return
        }
        // The placeholder is hidden even when the search is deferred or blocked by the network
        // check below.
        if (showingPlaceholder) {
            placeholder.hide()
        }
        if (!pageReady) {
            // page not ready, postpone search.
            pendingSearch = keyword
            return
        }
        // Network is checked only once the page is ready, so a deferred search is not checked
        // until it is replayed.
        if (!AppUtils.isNetworkAvailable(this)) {
            ToastUtils.show(R.string.network_not_connected)
            return
        }
        // escape the keyword so it stays inside the JavaScript string literal
        // % becomes %25 because the URL is percent-decoded before the script runs.
        val escaped = keyword.replace("\\", "\\\\").replace("\"", "\\\"").replace("%", "%25")
        val js = String.format("javascript:nativeCallbacks.search(\"%s\")", escaped)
        webViewContainer.loadUrl(js)
    }

    /**
     * Implemented inline in setupViews and handed to NativeSearchSupporter, which lets the page
     * update the hint, the default keyword and the box text.
     */
    interface SearchRecommendationListener {
        fun onRecommendationSelected(searchRecommendation: SearchQuery)
        fun onSearchTextChanged(text: String?)
    }
}
