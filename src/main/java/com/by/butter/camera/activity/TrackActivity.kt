/*
 * An activity that finishes itself as soon as it is created, so launching it only marks a visit
 * for tracking. Each lifecycle override reports this class's name to the NBS monitoring hooks
 * around the superclass call.
 */
package com.by.butter.camera.activity

import android.os.Bundle
import app.base.activity.BaseActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

/**
 * 统计埋点需求的中转Activity，创建后立即结束。
 */
@NBSInstrumented
class TrackActivity : BaseActivity() {
    @JvmField
    var traceUnit: NBSTraceUnit? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the whole creation is measured, and exitMethod
        // closes it once finish has been requested.
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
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
        // The begin and end calls bracket super.onRestart so the restart is timed as one span.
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
