/*
 * Observes the logout device-unregister request and only logs the outcome. onError does not call
 * the base implementation, so a failure is just logged.
 */
package com.by.butter.camera.activity

import android.annotation.SuppressLint
import app.net.callback.ErrorObserver
import app.common.PasteurLog

class LogoutUnregisterObserver : ErrorObserver() {
    override fun onComplete() {
        PasteurLog.info(LogoutActivity.TAG, "Succeeded to unregister device")
    }

    @SuppressLint("MissingSuperCall")
    override fun onError(e: Throwable) {
        PasteurLog.info(LogoutActivity.TAG, "Failed to unregister device")
    }
}
