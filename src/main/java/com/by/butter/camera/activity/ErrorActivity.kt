/*
 * Shows a ServiceError received in the EXTRA_SERVICE_ERROR intent extra as a dialog that cannot be
 * cancelled, and finishes the activity when that dialog is dismissed. onCreate finishes at once
 * when the intent is null or the extra is not a ServiceError. showServiceError also finishes when
 * the error has a null or empty button list; otherwise it maps up to two buttons onto the dialog,
 * and each opens its uri through IntentFactory and IntentLauncher. The other lifecycle overrides
 * only report events to the tracing agent.
 */
package com.by.butter.camera.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.base.activity.BaseActivity
import app.view.IntentLauncher
import app.common.PasteurLog
import app.artwork.NameInputDialog
import app.util2.IntentFactory
import com.by.butter.camera.R
import com.by.butter.camera.entity.HyperlinkTextContent
import com.by.butter.camera.entity.ServiceError
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

@NBSInstrumented
class ErrorActivity : BaseActivity() {
    companion object {
        private const val TAG = "ErrorActivity"
        /**
         * Callers put a Serializable ServiceError under this key; a missing value or any other
         * type leads to an immediate finish.
         */
        const val EXTRA_SERVICE_ERROR = "service_error"
    }

    /**
     * A null or empty button list finishes without showing a dialog; both cases return the same
     * way, and only the empty case logs.
     */
    private fun showServiceError(serviceError: ServiceError) {
        val buttons = serviceError.buttons
        if (buttons == null) {
            finish()
            return
        } else if (buttons.isEmpty()) {
            PasteurLog.info(TAG, "buttons are empty, finishing")
            finish()
            return
        } else {
            var firstButton: HyperlinkTextContent? = null
            var secondButton: HyperlinkTextContent? = null

            // With several buttons, the second entry becomes the dialog's first button
            if (buttons.size == 1) {
                firstButton = buttons[0]
            } else if (buttons.size > 1) {
                // Example: buttons [A, B, C] give first = B and second = A, and C is ignored; [A]
                // gives first = A and no second button.
                firstButton = buttons[1]
                secondButton = buttons[0]
            }

            // Falls back to the warning string when the error has no user title; the message has
            // no fallback and is passed through unchanged.
            val latestDytitle = serviceError.userTitle ?: getString(R.string.warning)

            val message = serviceError.userMessage

            val builder = NameInputDialog.Builder(this)
            // Back presses and outside touches cannot cancel the dialog, and any dismiss finishes
            // the activity.
            builder
                .setMessage(message)
                .setTitle(latestDytitle)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setFirstButtonText(firstButton?.content)
                .setOnDismissListener(object : NameInputDialog.OnDismissListener {
                    override fun onDismiss() {
                        finish()
                    }
                })
                .setButtonListener(object : NameInputDialog.ButtonListener {
                    override fun onFirstButtonClick(input: String?) {
                        // A button without a uri launches nothing on click.
                        firstButton?.uri?.let {
                            val intent = IntentFactory.create(Uri.parse(it))
                            IntentLauncher.launch(this@ErrorActivity, intent)
                        }
                    }

                    override fun onSecondButtonClick() {
                        secondButton?.uri?.let {
                            val intent = IntentFactory.create(Uri.parse(it))
                            IntentLauncher.launch(this@ErrorActivity, intent)
                        }
                    }
                })
            // The second button text is set only when a second button exists and has content;
            // otherwise the builder is left as is.
            secondButton?.content?.let {
                builder.setSecondButtonText(it)
            }
            builder.build().show()
        }
    }

    var traceUnit: NBSTraceUnit? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing("com.by.butter.camera.activity.ErrorActivity")
        super.onCreate(savedInstanceState)
        // On a null intent the trace is exited before returning, so each startTracing call still
        // gets a matching exit.
        if (intent == null) {
            PasteurLog.info(TAG, "intent is null, finishing")
            finish()
            NBSTraceEngine.exitMethod()
            return
        }
        // apply returns the ServiceError itself, so the ?: branch runs only when the extra is
        // missing or is not a ServiceError.
        intent?.apply {
            (getSerializableExtra(EXTRA_SERVICE_ERROR) as? ServiceError)?.apply {
                showServiceError(this)
            } ?: apply {
                PasteurLog.info(TAG, "no service error found, finishing")
                finish()
            }
        }
        NBSTraceEngine.exitMethod()
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns("com.by.butter.camera.activity.ErrorActivity")
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted("com.by.butter.camera.activity.ErrorActivity")
        super.onStart()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns("com.by.butter.camera.activity.ErrorActivity")
        super.onResume()
    }

    public override fun onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent("com.by.butter.camera.activity.ErrorActivity")
        super.onPostResume()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped("com.by.butter.camera.activity.ErrorActivity")
        super.onStop()
    }


    public override fun onPostCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.onPostCreateEvent("com.by.butter.camera.activity.ErrorActivity")
        super.onPostCreate(savedInstanceState)
    }

    /**
     * A new intent is only logged; the dialog already shown stays, and the new extra is not read.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        PasteurLog.info(TAG, "on new intent")
    }
}
