/*
 * Bridges search between a web page and native code. The page can report its query text, save a
 * recommendation, or read the saved one back. Saved recommendations are parsed from JSON into
 * SearchQuery objects and written to the Realm cache. Reads return the first cached entry as JSON.
 * Listener callbacks go through the attached WebView's post, so attach must run first or those
 * callbacks are dropped.
 */
package app.web.bridge

import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.common.logWithTag
import app.config.ApiConfig
import app.search.realm.SearchQuery
import app.storage.realm.RealmCache
import com.by.butter.camera.search.activity.SearchActivity
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

class NativeSearchSupporter(private val listener: SearchActivity.SearchRecommendationListener?) : BaseJsBridge() {
    companion object {
        const val TAG = "NativeSearchSupporter"

        private val gson: Gson = ApiConfig.GsonHolder.gson
    }

    override val name: String = "nativeSearchSupporter"
    /**
     * Set only by attach; while null, the posts below are skipped and the listener hears nothing.
     */
    private var webView: WebView? = null

    @JavascriptInterface
    fun setQueryWord(queryWord: String?) {
        TAG.logWithTag("setQueryWord : $queryWord")

        // JavascriptInterface methods run on a WebView background thread, so post moves the
        // listener call onto the UI thread.
        webView?.post {
            listener?.onSearchTextChanged(queryWord)
        }
    }

    /**
     * A named subclass, so Gson gets SearchQuery's type at runtime.
     */
    class RecommendationTypeToken : TypeToken<SearchQuery>()

    @JavascriptInterface
    fun setRecommendationCache(jsonString: String?) {
        TAG.logWithTag("setRecommendationCache : $jsonString")

        /**
         * A null string or malformed JSON gives null, and then nothing is stored or reported.
         */
        var recommendation = if (jsonString != null) {
            try {
                val type = RecommendationTypeToken().type
                gson.fromJson<SearchQuery>(jsonString, type)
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
        recommendation?.let { theRecommendation ->
            RealmCache.openRealm().use { realm ->
                realm.executeTransaction {
                    // Inserts the object, or updates the entry in the cache that has the same
                    // primary key.
                    it.copyToRealmOrUpdate(theRecommendation)
                }
            }
            // The listener runs only after the write transaction has committed.
            webView?.post {
                listener?.onRecommendationSelected(theRecommendation)
            }
        }
    }

    @JavascriptInterface
    fun getRecommendationCache(): String {
        TAG.logWithTag("getRecommendationCache")
        val recommendation = RealmCache.openRealm().use {
            // copyFromRealm makes a detached copy, so the object can still be read after use
            // closes the Realm.
            RealmCache.findFirstIn(it, SearchQuery::class.java)?.let { found -> it.copyFromRealm(found) }
        }
        // With nothing cached, recommendation is null and Gson returns the text "null".
        return gson.toJson(recommendation)
    }

    override fun attach(webView: WebView) {
        super.attach(webView)
        this.webView = webView
    }
}
