/*
 * Validates the launch extras, then shows a user list by hosting a UserListFragment and handing it
 * a request target built from those extras. On first creation the fragment is added under TAG.
 * After recreation the fragment restored by the fragment manager is looked up instead and given a
 * new target. Before that hand-off, loadFragment injects the target's dependencies. The lifecycle
 * overrides call into a tracing and instrumentation library around their super calls.
 */
package com.by.butter.camera.user.list

import android.os.Bundle
import app.base.activity.BaseActivity
import app.common.PasteurLog
import app.common.toast.ToastUtils
import app.feed.inject.profile.ProfileRequestTarget
import app.component.ViewProcessorBuilder
import app.component.ViewProcessorContext
import com.by.butter.camera.R
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine

@NBSInstrumented
class UserListActivity : BaseActivity() {


    companion object {
        /**
         * Used both as the log tag and as the fragment tag that lets onCreate find the same
         * fragment again after recreation.
         */
        const val TAG = "UserListActivity"
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(UserListActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_list)
        val uid = intent.getStringExtra("uid")
        val imgId = intent.getStringExtra("imgid")
        val contextId = intent.getStringExtra("image_context_id")
        // -1 is the default when the "src" extra is absent, and the check below treats it as
        // missing.
        val src = intent.getIntExtra("src", -1)
        val count = intent.getIntExtra("count", 0)
        PasteurLog.info(TAG, "uid is $uid, image id is $imgId, src is $src, count is $count")
        // A source and at least one of uid or image id are required; for example, src 3 with uid
        // null and imgId "42" continues, while src -1 always finishes.
        if (src == -1 || (uid.isNullOrEmpty() && imgId.isNullOrEmpty())) {
            showErrorAndFinish()
            // The trace is closed before the early return as well, so every exit path ends it.
            NBSTraceEngine.exitMethod()
            return
        }
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            val fragment = UserListFragment()
            // The target is delivered to the fragment before the transaction that adds it is
            // committed.
            loadFragment(fragment, uid, imgId, src, count, contextId)
            transaction.add(R.id.fragment_content, fragment, TAG)
            transaction.commit()
        } else {
            // A missing or differently typed fragment under TAG yields null and ends the screen.
            val fragment = supportFragmentManager.findFragmentByTag(TAG) as? UserListFragment
            if (fragment != null) {
                loadFragment(fragment, uid, imgId, src, count, contextId)
            } else {
                showErrorAndFinish()
            }
        }
        NBSTraceEngine.exitMethod()
    }

    /**
     * Injection must run before accept so the fragment receives a target whose dependencies are
     * already filled in; the injector is built around this activity.
     */
    private fun loadFragment(fragment: UserListFragment, uid: String?, imgId: String?, src: Int, count: Int, contextId: String?) {
        val target = ProfileRequestTarget(fragment, imgId, contextId, uid, count, src)
        ViewProcessorBuilder.builder()
                .viewProcessorContext(ViewProcessorContext(this))
                .build()
                .inject(target)
        fragment.accept(target)
    }

    /**
     * Only finishes the activity; callers still return on their own.
     */
    private fun showErrorAndFinish() {
        ToastUtils.show(R.string.error_value_empty)
        finish()
    }

    public override fun onPostCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.onPostCreateEvent(UserListActivity::class.java.name)
        super.onPostCreate(savedInstanceState)
    }

    public override fun onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(UserListActivity::class.java.name)
        super.onPostResume()
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(UserListActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(UserListActivity::class.java.name)
        super.onResume()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(UserListActivity::class.java.name)
        super.onStart()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(UserListActivity::class.java.name)
        super.onStop()
    }
}
