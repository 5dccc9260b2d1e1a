/*
 * Shows a popup message described by the launching Intent's data URI, then animates it in and out.
 * The URI's "content" query parameter holds URL-safe Base64 JSON, which is parsed into a Popup on
 * first access in onCreate. If that parameter is missing or cannot be parsed, a toast is shown and
 * the activity finishes. Otherwise, taps on the content or buttons dispatch analytics events, then
 * either launch an Intent built from a URI or just close. Every exit goes through animateOut, and
 * the shared animating flag stops either animation from starting while the other runs.
 */
package com.by.butter.camera.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import app.base.activity.BaseActivity

import butterknife.BindColor
import butterknife.BindDimen
import butterknife.BindInt
import butterknife.BindView
import butterknife.ButterKnife

import com.by.butter.camera.R
import com.by.butter.camera.entity.notification.Event
import com.by.butter.camera.entity.notification.HyperlinkTextWithEvent
import com.by.butter.camera.entity.notification.Popup
import com.by.butter.camera.widget.HyperlinkTextView
import com.by.butter.camera.widget.styled.ButterDraweeView
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine

import app.analytics.event.CalvirelEventWrapper
import app.view.IntentLauncher
import app.common.PasteurLog
import app.lottie.AnimationUtils
import app.util2.IntentFactory
import app.common.toast.ToastUtils
import app.common.activity.ActivityHelper

import kotlin.jvm.JvmField

/**
 * 消息弹窗界面
 */
@NBSInstrumented
class PopupActivity : BaseActivity() {

    companion object {
        const val TAG = "PopupActivity"
        /**
         * Used as the scale offset in both animations, so the entrance moves from 1.1 down to 1.0
         * and the exit from 1.0 down to 0.9.
         */
        const val MIN_SCALE = 0.1f
        /**
         * A single Gson instance is shared by all instances of the activity for parsing.
         */
        private val gson = Gson()
    }

    @BindColor(R.color.linegray)
    @JvmField
    var lineColor: Int = 0

    @BindDimen(R.dimen.popup_divider_size)
    @JvmField
    var dividerWidth: Int = 0

    @BindInt(R.integer.default_anim_duration)
    @JvmField
    var defaultDuration: Int = 0

    @BindInt(R.integer.default_anim_duration_fast)
    @JvmField
    var fastDuration: Int = 0

    @BindView(R.id.popup_mask)
    lateinit var mask: View

    @BindView(R.id.popup_content)
    lateinit var content: View

    @BindView(R.id.popup_image_content)
    lateinit var imageContent: ButterDraweeView

    @BindView(R.id.popup_text_content)
    lateinit var textContent: HyperlinkTextView

    @BindView(R.id.popup_buttons_layout)
    lateinit var buttonsLayout: LinearLayout

    /**
     * Set just after start() and cleared in the end listener. While it is true, both animation
     * methods return at once, so a back press or tap during an animation does nothing.
     */
    private var animating: Boolean = false

    /**
     * Evaluated once. It yields null when the Intent has no data, the parameter is absent,
     * decoding throws IllegalArgumentException, or Gson rejects the JSON. Kotlin's
     * String(ByteArray) decodes the bytes as UTF-8.
     */
    private val currentPopup: Popup? by lazy {
        intent.data?.let {
            try {
                Base64.decode(it.getQueryParameter("content") ?: return@let null, Base64.URL_SAFE).run {
                    String(this)
                }.let {
                    PasteurLog.info(TAG, it)
                    try {
                        // The anonymous TypeToken subclass supplies Popup's reflected type to
                        // Gson.
                        gson.fromJson<Popup>(it, object : TypeToken<Popup>() {}.type)
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                        null
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        null
                    }
                }
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                null
            }
        }
    }

    private fun startEnterAnimation() {
        if (animating) return
        content.scaleX = MIN_SCALE
        content.scaleY = MIN_SCALE
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = fastDuration.toLong()
        animator.addUpdateListener { animation ->
            val progress = animation.animatedFraction
            // The scale eases from 1.1 at progress 0, through 1.05 at 0.5, to 1.0 at the end,
            // while the animated value raises both alphas from 0 to 1.
            val scale = 1f + (1 - progress) * MIN_SCALE
            content.scaleX = scale
            content.scaleY = scale
            val alpha = animation.animatedValue as Float
            content.alpha = alpha
            mask.alpha = alpha
        }
        animator.addListener(object : AnimationUtils.AnimationEndListener() {
            override fun onAnimationEnd(animator: Animator?) {
                animating = false
            }
        })
        animator.start()
        animating = true
    }

    private fun showErrorAndFinish() {
        ToastUtils.show(R.string.error_value_empty)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(PopupActivity::class.java.name)
        // Turns off the window transition, so only the scale and fade animation is visible.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_popup)
        ButterKnife.bind(this)
        ActivityHelper(this).setStatusBarColor(window, true)
        // The enter animation is posted to the content view so it runs after the layout is
        // attached, once binding has filled it.
        currentPopup?.let {
            bindPopup(it)
            // 动画放在一个callback里面
            content.post {
                startEnterAnimation()
            }
        } ?: run {
            // The tracing exit is called before the early return so the startTracing call on entry
            // stays balanced.
            showErrorAndFinish()
            NBSTraceEngine.exitMethod()
            return
        }
        NBSTraceEngine.exitMethod()
    }

    /**
     * The system back action is deferred until the exit animation ends, and it is dropped if an
     * animation is already running.
     */
    override fun onBackPressed() {
        animateOut {
            super.onBackPressed()
        }
    }

    /**
     * Each Popup field is optional. The content area is clickable only when a URI is present, and
     * presentEvent is dispatched once, at bind time.
     */
    private fun bindPopup(popup: Popup) {
        popup.backgroundUrl?.let { imageContent.setImageURI(it) }
        popup.content?.let { textContent.applyContents(it) }
        popup.buttons?.forEach {
            addButton(it)
        }
        popup.uri?.let { uri ->
            content.setOnClickListener {
                popup.clickContentEvent?.let {
                    sendEvent(it)
                }
                launchIntent(IntentFactory.create(Uri.parse(uri)))
            }
        }
        popup.presentEvent?.let { sendEvent(it) }
    }

    private fun addButton(button: HyperlinkTextWithEvent) {
        val buttonView = createButtonView(button)
        // A divider is placed only between buttons. For three buttons the children are button,
        // divider, button, divider, button, five views in total.
        if (buttonsLayout.childCount > 0) {
            val divider = View(this, null)
            divider.setBackgroundColor(lineColor)
            val params = LinearLayout.LayoutParams(dividerWidth, ViewGroup.LayoutParams.MATCH_PARENT)
            divider.layoutParams = params
            buttonsLayout.addView(divider)
        }
        buttonsLayout.addView(buttonView)
    }

    private fun createButtonView(button: HyperlinkTextWithEvent): View {
        // The view is inflated against buttonsLayout so it gets LinearLayout params, but it is not
        // attached here; addButton adds it.
        val itemView = LayoutInflater.from(this).inflate(R.layout.dialog_floating_button, buttonsLayout, false) as HyperlinkTextView
        itemView.applyContents(listOf(button), false)
        itemView.setOnClickListener {
            // The button's event is dispatched before navigation starts.
            button.event?.let { sendEvent(it) }
            handleUrl(button.uri)
        }
        return itemView
    }

    private fun sendEvent(event: Event) {
        // Events without a name are skipped, and the payload is passed on unchanged.
        event.eventName?.let {
            CalvirelEventWrapper.dispatch(it, event.payload)
        }
    }

    private fun handleUrl(url: String?) {
        // A null or empty URI closes the popup with the exit animation instead of launching
        // anything.
        if (!url.isNullOrEmpty()) {
            launchIntent(IntentFactory.create(Uri.parse(url)))
        } else {
            animateOut {
                finish()
            }
        }
    }

    private fun launchIntent(intent: Intent) {
        // The launch and finish wait until the exit animation completes. If an animation is
        // already running, the tap is ignored.
        animateOut {
            IntentLauncher.launch(this, intent)
            finish()
        }
    }

    private fun animateOut(callback: (() -> Unit)? = null) {
        if (animating) return
        val animator = ValueAnimator.ofFloat(1f, 0f)
        animator.duration = fastDuration.toLong()
        animator.addUpdateListener { animation ->
            val progress = animation.animatedFraction
            // The scale shrinks from 1.0 to 0.95 at half progress and 0.9 at the end, while the
            // animated value fades both alphas from 1 to 0.
            val scale = 1f - progress * MIN_SCALE
            content.scaleX = scale
            content.scaleY = scale
            val alpha = animation.animatedValue as Float
            content.alpha = alpha
            mask.alpha = alpha
        }
        animator.addListener(object : AnimationUtils.AnimationEndListener() {
            override fun onAnimationEnd(animator: Animator?) {
                animating = false
                // The flag is cleared before the callback runs, so a callback that starts another
                // animation is not blocked.
                callback?.invoke()
            }
        })
        animator.start()
        animating = true
    }

    /**
     * These lifecycle overrides report to the NBS agent before delegating to super; onRestart
     * brackets the super call with begin and end markers.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.onPostCreateEvent(PopupActivity::class.java.name)
        super.onPostCreate(savedInstanceState)
    }

    override fun onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(PopupActivity::class.java.name)
        super.onPostResume()
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PopupActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PopupActivity::class.java.name)
        super.onResume()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PopupActivity::class.java.name)
        super.onStart()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PopupActivity::class.java.name)
        super.onStop()
    }

}
