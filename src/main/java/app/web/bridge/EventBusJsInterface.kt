/*
 * Exposes a JavaScript interface that links page script to the app's event bus in both directions.
 * postMessage switches to the main thread and posts a JsEvent only when the host of the current
 * page passes AppConfig.isWhiteDomain. registerEvents registers this object with the bus on first
 * use and records event keys. onEventMainThread sends matching bus events back into the page
 * through nativeCallbacks.onMessage. attach must run before any message or event arrives, because
 * webView is lateinit. The key set is touched from JavaScript-binder threads and the main thread,
 * so every access is @Synchronized.
 */
package app.web.bridge

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.common.PasteurLog
import app.event.EventBusHelper
import com.by.butter.camera.entity.config.app.AppConfig
import com.google.gson.Gson
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EventBusJsInterface : BaseJsBridge() {
  private lateinit var webView: WebView

  /**
   * Keys the page listens for; being a set, repeated registrations of a key collapse into one
   * entry.
   */
  private val subscribedEvents = mutableSetOf<String>()

  override val name: String = "butterNativeEventBus"

  override fun attach(webView: WebView) {
    super.attach(webView)
    this.webView = webView
  }

  override fun unregisterEventBus() {
    if (EventBusHelper.isRegistered(this)) {
      EventBusHelper.unregister(this)
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  @Synchronized
  fun onEventMainThread(event: JsEvent?) {
    PasteurLog.info(TAG, "onEventMainThread:$event")
    if (event == null || !subscribedEvents.contains(event.keyValue)) {
      PasteurLog.info(TAG, "onEventMainThread:this is not my event")
      return
    }
    event.let {
      // Both values go through Gson, so they reach the script as escaped JavaScript string
      // literals. A null payload is first formatted by the template, so the page receives the
      // string "null".
      val js = "javascript:nativeCallbacks.onMessage(${Gson().toJson(it.keyValue)},${Gson().toJson("${it.payloadValue}")});"
      PasteurLog.info(TAG, "onEventMainThread: js is $js")
      webView.loadUrl(js)
    }
  }

  @JavascriptInterface
  fun postMessage(key: String?, payload: String?) {
    // JavascriptInterface calls arrive off the UI thread, while WebView methods such as reading
    // url must run on it, so the work is posted to the main looper.
    mainHandler.post { dispatchMessage(key, payload) }
  }

  @JavascriptInterface
  @Synchronized
  fun registerEvents(eventKeys: String?) {
    PasteurLog.info(TAG, "registerEvents:$eventKeys")
    eventKeys?.let {
      if (!EventBusHelper.isRegistered(this)) {
        PasteurLog.info(TAG, "register this")
        EventBusHelper.register(this)
      }
      // Keys are split on single spaces, so "a b" adds "a" and "b", while "a  b" also adds an
      // empty key.
      subscribedEvents.addAll(it.split(" "))
    }
  }

  @JavascriptInterface
  @Synchronized
  fun unregisterAll() {
    PasteurLog.info(TAG, "unregisterEvents:$subscribedEvents")
    subscribedEvents.clear()
  }

  @JavascriptInterface
  @Synchronized
  fun unregisterEvents(eventKeys: String?) {
    PasteurLog.info(TAG, "unregisterEvents:$eventKeys")
    eventKeys?.let {
      subscribedEvents.removeAll(it.split(" "))
    }
  }

  @Synchronized
  private fun dispatchMessage(key: String?, payload: String?) {
    PasteurLog.info(TAG, "postMessage:$key;$payload")
    // The check uses the host of the page currently loaded, and nothing is posted when that URL
    // has no host.
    val uri = Uri.parse(webView.url)
    uri.host?.let {
      if (!AppConfig.isWhiteDomain(it)) {
        PasteurLog.info(TAG, "postMessage:this host '$it' is not in white list")
        return
      }
      key?.let {
        EventBusHelper.post(JsEvent(it, payload))
      }
    }
  }


  data class JsEvent(val keyValue: String, val payloadValue: String?) {
    override fun toString(): String {
      return "JsInterfaceEvent(key=$keyValue, payload=$payloadValue)"
    }
  }

  companion object {
    const val TAG = "EventBusJsInterface"
    /**
     * One main-looper handler is shared by all instances.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
  }
}
