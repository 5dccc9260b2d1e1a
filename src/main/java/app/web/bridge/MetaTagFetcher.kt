/*
 * Reads a page's named meta tags as a map, using a two-step protocol. fetchMetaTags returns an
 * Observable whose subscription stores the emitter. evaluateMetaScript then runs the script in the
 * WebView and pushes the JSON result into that emitter, where it is parsed into a map, and
 * completeEmission ends the stream. A caller must subscribe before evaluating, or the result has
 * no emitter to reach. Each new subscription replaces the stored emitter.
 */
package app.web.bridge

import android.webkit.ValueCallback
import android.webkit.WebView
import app.config.ApiConfig
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers

class MetaTagFetcher {

  private var webView: WebView? = null

  private var emitter: ObservableEmitter<String>? = null

  /**
   * Collects name to content for every meta tag with a non-empty name. If the loop throws, the
   * function returns nothing, and evaluateJavascript reports the string "null".
   */
  private val metaScript = """(function() {
var metaKVs = {};
var metaElements = document.getElementsByTagName('meta');
try{
   for(var i = 0; i < metaElements.length; i++) {
       if(metaElements[i].name && metaElements[i].name.length !=0) {
           metaKVs[metaElements[i].name] = metaElements[i].content;
       }
   }
   return metaKVs;
}catch(e){
   console.log(e.message)
}
})()"""

  private val gson = ApiConfig.GsonHolder.gson

  fun fetchMetaTags(webView: WebView): Observable<Map<String, String>> {
    this.webView = webView
    var d = Observable.create(ObservableOnSubscribe<String> { emitter = it })
        .map {
          var result: Map<String, String>? = null
          try {
            result = gson.fromJson<Map<String, String>>(it, object : TypeToken<Map<String, String>>() {}.type)
          } catch (e: JsonSyntaxException) {
            e.printStackTrace()
          } catch (e: JsonParseException) {
            e.printStackTrace()
          }
          // Malformed JSON, or "null" (which Gson parses to null), yields an empty map rather than
          // an error in the stream.
          result ?: mapOf()
        }
        .observeOn(AndroidSchedulers.mainThread())
    return d
  }

  /**
   * This method will trigger the process of fetching meta content from WebView.
   */
  fun evaluateMetaScript() {
    try {
      // evaluateJavascript must be called on the UI thread; its result arrives as a JSON string.
      webView?.evaluateJavascript(
          metaScript, object : ValueCallback<String> {
        override fun onReceiveValue(value: String) {

          emitter?.onNext(value)
        }
      }
      )
    } catch (e: Exception) {
    }
  }

  /**
   * Completes the emitter of the current fetch.
   */
  fun completeEmission() {
    emitter?.onComplete()
  }

  companion object {
    const val THEME_COLOR = "theme-color"
    const val SHARE_INFOS = "shareInfos"
    const val SHARE_CONTENT = "sharecontent"
  }
}
