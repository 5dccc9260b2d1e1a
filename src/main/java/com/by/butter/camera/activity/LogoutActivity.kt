/*
 * Logs the user out entirely inside onCreate and shows no UI of its own. It reads the session
 * token, then clears the session. It starts a background device-unregister request whose result
 * only LogoutUnregisterObserver sees. Next it clears stored auth data, resets the session and
 * default preferences, and relaunches PreviewActivity as the root of a new task. The activity
 * finishes immediately with no transition on entry or exit.
 */
package com.by.butter.camera.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import app.common.auth.AuthStore
import app.model.AccountManager.CurrentRegion
import app.network.DeviceApi
import app.network.DeviceService
import app.shared.core.common.account.SessionManager
import app.util2.PreferenceUtil
import com.by.butter.camera.push.PushStore
import io.reactivex.schedulers.Schedulers

/**
 * 退出当前账号登录
 */
@NBSInstrumented
class LogoutActivity : AppCompatActivity() {
    companion object {
        /**
         * Log tag, also used by LogoutUnregisterObserver.
         */
        const val TAG = "LogoutActivity"
    }

    override fun finish() {
        super.finish()
        // No animation for this activity
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        // Called before super.onCreate so that the entry transition is suppressed as well.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)

        // The token must be read before clearSession, because the unregister request below still
        // needs it.
        val token = SessionManager.instance.token
        SessionManager.instance.clearSession()

        val deviceId = PushStore.getClientId()
        CurrentRegion.refresh()
        // Fire-and-forget: the request runs on the IO scheduler and is not awaited. The local
        // cleanup that follows proceeds at once, whether unregistering succeeds or fails.
        DeviceService.unregister(DeviceApi.INSTANCE, deviceId, token)
                .subscribeOn(Schedulers.io())
                .subscribe(LogoutUnregisterObserver())
        AuthStore.clear(this)
        SessionManager.instance.resetSession()
        PreferenceUtil.resetDefaults(this)

        val intent = Intent(this, PreviewActivity::class.java)
        // CLEAR_TASK with NEW_TASK drops the existing back stack, so Back cannot return to screens
        // from the logged-out session.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        this.startActivity(intent)
        finish()
        NBSTraceEngine.exitMethod()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.onPostCreateEvent(this.javaClass.name)
        super.onPostCreate(savedInstanceState)
    }

    override fun onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.javaClass.name)
        super.onPostResume()
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()

    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()

    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }

}
