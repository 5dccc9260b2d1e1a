/*
 * Runs Weibo single sign-on as soon as the activity is created and reports the outcome to the
 * caller through the activity result. WbSdk is installed with the app's auth info before the
 * SsoHandler is built. Activity results are forwarded to that handler, and each WbAuthListener
 * callback sets a result code and finishes.
 */
package com.by.butter.camera.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.auth.WbConnectErrorMessage
import com.sina.weibo.sdk.auth.sso.SsoHandler
import app.base.activity.BaseActivity
import app.common.toast.ToastUtils
import app.common.PasteurLog
import app.common.auth.AuthStore

class WeiboAuthActivity : BaseActivity(), WbAuthListener {

    /**
     * Assigned in onCreate; onActivityResult depends on that having run.
     */
    private lateinit var ssoHandler : SsoHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WbSdk.install(this, AuthInfo(this, "YOUR_WEIBO_APP_KEY",
                "https://api.weibo.com/oauth2/default.html",
                "follow_app_official_microblog"))
        ssoHandler = SsoHandler(this)
        ssoHandler.authorize(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The SDK delivers its answer here, and the handler turns it into one of the listener
        // callbacks below.
        ssoHandler.authorizeCallBack(requestCode, resultCode, data)
    }

    override fun cancel() {
        PasteurLog.info(TAG, "canceled weibo authorization")
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Shows the SDK's error message to the user before returning RESULT_CANCELED.
     */
    override fun onFailure(wbConnectErrorMessage: WbConnectErrorMessage) {
        PasteurLog.info(TAG, "failed to authorize weibo, code is: " + wbConnectErrorMessage.errorCode)
        ToastUtils.show(wbConnectErrorMessage.errorMessage)
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onSuccess(oauth2AccessToken: Oauth2AccessToken) {
        // The token is stored, and RESULT_OK returned, only when its session is valid.
        if (oauth2AccessToken.isSessionValid) {
            AuthStore.save(applicationContext, oauth2AccessToken)
            setResult(Activity.RESULT_OK)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }

        finish()
    }

    companion object {
        private const val TAG = "WeiboAuthActivity"
    }

}
