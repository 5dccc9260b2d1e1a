package com.app.client.core.util.social

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import com.by.butter.camera.R

/**
 * Signs in through the installed QQ app: its authorization screen answers an access token, which
 * goes to the callback; without QQ, or on a refusal, the callback hears the reason.
 */
class QqLoginHelper(private val activity: Activity, private val callback: TokenCallback) {

    interface TokenCallback {
        fun onToken(token: String)
        fun onError(errorReason: String)
    }

    fun login() {
        try {
            activity.packageManager.getPackageInfo(QQ_PACKAGE, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            callback.onError(activity.getString(R.string.package_not_installed_qq))
            return
        }
        activity.startActivityForResult(Intent().setComponent(ComponentName(QQ_PACKAGE, QQ_AUTH_ACTIVITY)), REQUEST_LOGIN)
    }

    /** Takes the result of QQ's authorization screen; other results are left alone. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_LOGIN) {
            return
        }
        val token = data?.getStringExtra("access_token")
        if (resultCode == Activity.RESULT_OK && !token.isNullOrEmpty()) {
            callback.onToken(token)
        } else {
            callback.onError(activity.getString(R.string.authorize_failure))
        }
    }

    companion object {
        private const val QQ_PACKAGE = "com.tencent.mobileqq"
        private const val QQ_AUTH_ACTIVITY = "com.tencent.open.agent.AgentActivity"
        private const val REQUEST_LOGIN = 11101
    }
}
