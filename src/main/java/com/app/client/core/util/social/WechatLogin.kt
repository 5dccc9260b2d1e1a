package com.app.client.core.util.social

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import app.common.toast.ToastUtils
import com.by.butter.camera.R

/**
 * Asks the installed WeChat app to authorize the sign-in; WeChat answers through
 * WechatCallbackActivity, which posts an AuthEvent with the code. Without WeChat the user is told
 * so.
 */
object WechatLogin {

    private const val WECHAT_PACKAGE = "com.tencent.mm"
    private const val WECHAT_ENTRY = "com.tencent.mm.plugin.base.stub.WXEntryActivity"

    @JvmStatic
    fun start(activity: Activity) {
        try {
            activity.packageManager.getPackageInfo(WECHAT_PACKAGE, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            ToastUtils.show(R.string.package_not_installed_wechat)
            return
        }
        activity.startActivity(Intent().setComponent(ComponentName(WECHAT_PACKAGE, WECHAT_ENTRY))
                .putExtra("_wxapi_sendauth_req_scope", "snsapi_userinfo")
                .putExtra("_wxapi_command_type", 1)
                .putExtra("_mmessage_appPackage", activity.packageName))
    }
}
