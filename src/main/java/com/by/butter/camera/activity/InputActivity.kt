/*
 * Presents a text-entry screen that opens with the soft keyboard forced up, optionally prefilled
 * with text and a font file passed as intent extras. Every edit posts an InputTextEvent carrying
 * the field's full current text. The event stays in-process when the launcher's process type
 * matches this application's, and goes cross-process otherwise. The screen closes either through
 * the confirm button or when the root view reports a false IME status. Each close posts an empty
 * ParamMap and fades out.
 */
package com.by.butter.camera.activity

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.EditText
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.by.butter.camera.ButterApplication
import com.by.butter.camera.R
import com.by.butter.camera.widget.InputRoot
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import app.event.EventBusHelper
import app.shared.core.common.event.types.InputTextEvent
import app.shared.core.common.event.types.ParamMap

@NBSInstrumented
class InputActivity : Activity() {

    /**
     * Root layout whose onImeStatusChanged callback is wired in onCreate to close the screen.
     */
    @BindView(R.id.root)
    lateinit var root: InputRoot

    @BindView(R.id.input)
    lateinit var inputText: EditText

    /**
     * Process type of the launching screen, read from the "previous_process_type" extra and
     * defaulting to -1 when the extra is absent. It is compared with the application's processType
     * on every text change. If it stays -1 and the application reports any other value, each event
     * is posted cross-process.
     */
    private var previousProcessType = -1

    /**
     * Every close path, whether confirm or the keyboard status callback, runs through here. So
     * each close emits the same empty ParamMap after the activity is finished.
     */
    override fun finish() {
        super.finish()
        EventBusHelper.post(ParamMap())
        overridePendingTransition(R.anim.fast_fade_out, R.anim.fast_fade_out)
    }

    @OnClick(R.id.confirm)
    @Suppress("unused")
    fun onClickConfirm() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input)
        ButterKnife.bind(this)

        // Only a false status closes the screen. A true status is ignored.
        root.onImeStatusChanged = {
            if (!it) {
                finish()
            }
        }
        // Together with requestFocus, this makes the keyboard appear as soon as the screen opens,
        // without a tap.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        inputText.requestFocus()

        // The extra is a font file path. When it is missing or no typeface is produced, the field
        // keeps its default typeface.
        val fontPath = intent.getStringExtra("font")
        if (fontPath != null) {
            val typeFace = Typeface.createFromFile(fontPath)
            if (typeFace != null) {
                inputText.typeface = typeFace
            }
        }

        previousProcessType = intent.getIntExtra("previous_process_type", -1)
        val text = intent.getStringExtra("text")
        // Null or empty text leaves the field blank. Otherwise the cursor moves to the end, so for
        // "abc" the selection is at index 3.
        if (text != null && text.isNotEmpty()) {
            inputText.setText(text)
            inputText.setSelection(text.length)
        }
        // The listener is added after the prefill, so setting the initial text does not post an
        // event. Only onTextChanged does work, and it sends the whole text on each keystroke, not
        // the changed range.
        inputText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, before: Int,
                                           count: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val event = InputTextEvent(s.toString())
                // Post locally when the caller lives in this process, otherwise across processes
                if (previousProcessType == ButterApplication.getInstance().processType) {
                    EventBusHelper.post(event)
                } else {
                    EventBusHelper.postCrossProcess(event)
                }
            }

        })

        // The field starts fully transparent and animates to opaque.
        inputText.alpha = 0F
        inputText.animate().alpha(1F).start()

        // Closes the tracing span opened at the top of onCreate.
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
