/*
 * A pass-through activity that takes a list of image URLs from the launching intent's data and
 * hands them to the download service. It declares a need for external storage write permission.
 * onCreate parses and stores the URLs, or finishes at once if there are none. When
 * onPermissionsGranted is called it starts the download and finishes. onPermissionResult finishes
 * whatever the grant outcome.
 */
package com.by.butter.camera.activity

import android.Manifest
import android.os.Bundle
import app.base.activity.BaseActivity
import app.common.util.UrlParser
import app.service.commands.ServiceCommander
import com.by.butter.camera.permission.Permissions
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

/**
 * 负责图片下载的中转类
 */
@Permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
@NBSInstrumented
class UrlImageSavingActivity : BaseActivity() {

    /**
     * Set in onCreate from the parsed intent data; it is null or empty only on the early-exit
     * path, which finishes before any download.
     */
    @JvmField
    var urls: List<String>? = null
    @JvmField
    var traceUnit: NBSTraceUnit? = null

    /**
     * Finishes whether or not permission was granted, so this activity never stays on screen.
     */
    override fun onPermissionResult(granted: Boolean) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        // Get urls from intent data
        urls = UrlParser.parse(intent.data?.toString())
        // A null result and an empty list are both treated as a count of 0 and take the early
        // exit.
        if ((urls?.size ?: 0) <= 0) {
            // super.onCreate must still run before finishing, because Android requires it in every
            // onCreate; the return below stops it from being called twice.
            super.onCreate(savedInstanceState)
            finish()
            NBSTraceEngine.exitMethod()
            return
        }
        super.onCreate(savedInstanceState)
        NBSTraceEngine.exitMethod()
    }

    override fun onPermissionsGranted() {
        // The !! depends on onCreate having stored a non-empty list. toList hands the service its
        // own list instead of this field.
        ServiceCommander.downloadImages(
                urls!!.toList(),
                null
        )
        finish()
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
