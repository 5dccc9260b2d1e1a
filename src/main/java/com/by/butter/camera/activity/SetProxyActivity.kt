/*
 * Stores a proxy host and port from the launching URI's query in preferences, only while the debug
 * switch is on, and then closes.
 */
package com.by.butter.camera.activity

import android.app.Activity
import android.os.Bundle

class SetProxyActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!app.debug.DebugSwitcher.debug) {
            finish()
            return
        }

        val host = intent?.data?.getQueryParameter("host")
        // A missing or non-numeric port, such as port=abc, is stored as 0; a missing host is
        // passed on as null.
        val port = intent?.data?.getQueryParameter("port")?.toIntOrNull() ?: 0

        app.util2.PreferenceUtil.putString(this, "setting_host", host)
        app.util2.PreferenceUtil.putInt(this, "setting_port", port)

        app.common.toast.ToastUtils.show("Please restart app to apply the proxy setting.")

        finish()
    }
}
