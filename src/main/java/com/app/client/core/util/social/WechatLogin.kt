package com.app.client.core.util.social

import android.app.Activity
import app.common.toast.ToastUtils
import com.by.butter.camera.R
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Asks the installed WeChat app, through the WeChat open SDK, to authorize the sign-in; WeChat
 * answers through WechatCallbackActivity, which posts an AuthEvent with the code. Without WeChat
 * the user is told so.
 */
object WechatLogin {

    /** The app id the screens send with the WeChat code. */
    private const val APP_ID = "YOUR_WECHAT_APP_ID"

    @JvmStatic
    fun start(activity: Activity) {
        val api = WXAPIFactory.createWXAPI(activity, APP_ID, true)
        if (!api.isWXAppInstalled) {
            ToastUtils.show(R.string.package_not_installed_wechat)
            return
        }
        api.registerApp(APP_ID)
        api.sendReq(SendAuth.Req().apply { scope = "snsapi_userinfo" })
    }
}
