/*
 * Hosts MessagesFragment in the R.id.messages container of a plain layout. The fragment is added
 * only on first creation, and its visibility hint is set once the add has run.
 */
package com.by.butter.camera.activity

import android.os.Bundle
import com.by.butter.camera.R
import com.by.butter.camera.fragment.MessagesFragment
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import app.base.activity.BaseActivity

@NBSInstrumented
class MessagesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_follow_messages)
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // here would create a second copy.
        if (savedInstanceState == null) {
            val fragment = MessagesFragment()
            supportFragmentManager.beginTransaction().add(R.id.messages, fragment).commitAllowingStateLoss()
            // Runs the add synchronously, so the fragment is attached before its visibility hint
            // is set on the next line.
            supportFragmentManager.executePendingTransactions()
            fragment.userVisibleHint = true
        }
        NBSTraceEngine.exitMethod()
    }

    /**
     * This and the remaining lifecycle overrides only report the callback to the performance agent
     * around the call to super.
     */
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
