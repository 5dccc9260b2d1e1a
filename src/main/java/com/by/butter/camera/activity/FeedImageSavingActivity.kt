/*
 * Saves the image or the video of a feed item, chosen by the intent action, for the item whose id
 * is in the "imgid" extra; the class is annotated as needing external-storage write permission.
 * onCreate checks the extra and the action and throws IllegalArgumentException before
 * super.onCreate when either is missing or invalid, then copies the matching FeedImage out of
 * Realm. When permissions are granted, performSave dispatches on the stored action to FileDeleter
 * and finishes, and any permission result also finishes.
 */
package com.by.butter.camera.activity

import android.Manifest
import android.os.Bundle
import app.base.activity.BaseActivity
import app.storage.realm.RealmCache
import f.d.a.a.q0.cache.FileDeleter
import app.common.toast.ToastUtils
import com.by.butter.camera.R
import com.by.butter.camera.entity.feed.FeedImage
import com.by.butter.camera.permission.Permissions
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

@Permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
@NBSInstrumented
class FeedImageSavingActivity : BaseActivity() {

    companion object {

        /**
         * Only these two actions pass the onCreate check, and performSave's when handles exactly
         * these.
         */
        private val ALLOWED_ACTIONS = arrayOf(
            "save_image",
            "save_video"
        )
    }

    private var action: String? = null

    private var feedImage: FeedImage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing("com.by.butter.camera.activity.FeedImageSavingActivity")

        // Each validation failure exits the trace before throwing, so tracing stays paired; these
        // throws happen before super.onCreate runs.
        val mid = intent.extras?.getString("imgid") ?: let {
            val e = IllegalArgumentException("Must have extra key of imgid")
            NBSTraceEngine.exitMethod()
            throw e
        }

        val action = intent.action ?: let {
            val e = IllegalArgumentException("Action should not be null")
            NBSTraceEngine.exitMethod()
            throw e
        }
        if (!ALLOWED_ACTIONS.contains(action)) {
            val e = IllegalArgumentException(
                "Action should be save_image or save_video"
            )
            NBSTraceEngine.exitMethod()
            throw e
        }
        this.action = action

        // When no image matches the id, a toast is shown, super.onCreate runs and the activity
        // finishes.
        loadFeedImage(mid)?.let {
            // copyFromRealm makes an unmanaged copy, so feedImage stays readable apart from the
            // live Realm object.
            feedImage = RealmCache.getRealm().copyFromRealm(it)
        } ?: let {
            ToastUtils.show(R.string.error_value_empty)
            super.onCreate(savedInstanceState)
            finish()
            NBSTraceEngine.exitMethod()
            return
        }

        super.onCreate(savedInstanceState)
        NBSTraceEngine.exitMethod()
    }

    /**
     * Every permission result, granted or denied, finishes the activity.
     */
    override fun onPermissionResult(granted: Boolean) {
        finish()
    }

    override fun onPermissionsGranted() {
        // Without a loaded image nothing is saved, and this method does not finish the activity
        // itself.
        feedImage ?: return
        performSave()
    }

    private fun performSave() {
        // Any other action saves nothing, but onCreate accepts only the two listed actions; either
        // way the activity finishes.
        when (action) {
            "save_image" -> FileDeleter.saveImage(feedImage)
            "save_video" -> FileDeleter.saveVideo(feedImage)
        }
        finish()
    }

    private fun loadFeedImage(id: String): FeedImage? {
        // The query runs between beginTransaction and commitTransaction and yields the first
        // FeedImage whose id field equals id, or null when none matches.
        return RealmCache.getRealm().run {
            beginTransaction()
            val image = where(FeedImage::class.java).equalTo(FeedImage.FIELD_ID, id).findFirst()
            commitTransaction()
            image
        }
    }

    var traceUnit: NBSTraceUnit? = null

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns("com.by.butter.camera.activity.FeedImageSavingActivity")
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted("com.by.butter.camera.activity.FeedImageSavingActivity")
        super.onStart()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns("com.by.butter.camera.activity.FeedImageSavingActivity")
        super.onResume()
    }

    public override fun onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent("com.by.butter.camera.activity.FeedImageSavingActivity")
        super.onPostResume()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped("com.by.butter.camera.activity.FeedImageSavingActivity")
        super.onStop()
    }


    public override fun onPostCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.onPostCreateEvent("com.by.butter.camera.activity.FeedImageSavingActivity")
        super.onPostCreate(savedInstanceState)
    }

}
