/*
 * Gives web pages a JavaScript-callable method that sends analytics events through the same
 * dispatch path as native code.
 */
package app.analytics.event

import android.webkit.JavascriptInterface
import app.common.PasteurLog
import app.web.bridge.BaseJsBridge

class JsEventBridge : BaseJsBridge() {

    override val name: String = "butterNativeEventTracker"

    /**
     * 供 Js 调用， Js 调用此方法上传事件
     *
     * @param eventName    事件名
     * @param payloadString 事件参数
     */
    @JavascriptInterface
    fun put(eventName: String?, payloadString: String?) {
        PasteurLog.info(Constants.tag, "eventName = $eventName and payloadString = $payloadString")

        // Names that are null or empty are dropped after logging. The payload is passed on as an
        // unparsed string and may be null.
        if (eventName == null || eventName.isEmpty()) {
            return
        }

        CalvirelEventWrapper.dispatch(eventName, payloadString)
    }

    private companion object Constants {
        const val tag = "CalvirelJsInterface"
    }
}
