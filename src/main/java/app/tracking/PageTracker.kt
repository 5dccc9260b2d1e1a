package app.tracking

import android.app.Activity
import com.umeng.analytics.MobclickAgent

/**
 * Reports which screen the user is on to the analytics SDK.
 */
object PageTracker {

    @JvmStatic
    fun trackResume(activity: Activity) {
        MobclickAgent.onResume(activity)
    }

    @JvmStatic
    fun trackPause(activity: Activity) {
        MobclickAgent.onPause(activity)
    }

    @JvmStatic
    fun onPageStart(pageName: String) {
        MobclickAgent.onPageStart(pageName)
    }

    @JvmStatic
    fun onPageEnd(pageName: String) {
        MobclickAgent.onPageEnd(pageName)
    }
}
