/*
 * A debug-only entry point that signs in from a link and restarts the app. It reads uid and token
 * query parameters from the intent data, stores them as the current region's account, and then
 * launches MainActivity as the root of a new task. In non-debug builds, or when either value is
 * missing or empty, it finishes without touching the account.
 */
package com.by.butter.camera.activity

import android.content.Intent
import android.os.Bundle
import app.base.activity.BaseActivity
import app.model.AccountManager
import app.debug.DebugSwitcher
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

@NBSInstrumented
class WalkInActivity : BaseActivity() {
    @JvmField
    var traceUnit: NBSTraceUnit? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        // When the debug switch is off the activity finishes here, so release users cannot set an
        // account through this link.
        if (!DebugSwitcher.debug) {
            finish()
            NBSTraceEngine.exitMethod()
            return
        }
        // The safe calls give null when the intent or its data is absent, and the check below then
        // exits.
        var token = intent?.data?.getQueryParameter("token")
        var uid: String? =null
        intent?.data?.let {
            uid = it.getQueryParameter("uid")
        }

        // isNullOrEmpty rejects both a missing parameter and an empty one. For example, a link
        // with uid=42 but no token finishes here.
        if (uid.isNullOrEmpty() || token.isNullOrEmpty()) {
            finish()
            NBSTraceEngine.exitMethod()
            return
        }
        // Both !! are backed by the emptiness check above.
        AccountManager.CurrentRegion.setAccount(uid!!, token!!)
        // This local intent shadows the activity's own intent property for the rest of the method.
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TASK together with NEW_TASK discards the existing back stack, so MainActivity
        // starts fresh under the new account.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
        NBSTraceEngine.exitMethod()
    }

    override fun onPostCreate(bundle: Bundle?) {
        NBSAppInstrumentation.onPostCreateEvent(this.javaClass.name)
        super.onPostCreate(bundle)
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
