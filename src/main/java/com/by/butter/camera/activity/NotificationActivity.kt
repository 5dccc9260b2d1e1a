/*
 * Shows a one-off popup notification described by the launching intent's data URI. onCreate turns
 * the content query parameter into a Notification and drops it when it is past its deadline or
 * already recorded as read. Otherwise it inflates the layout, and once the content view has its
 * size it sizes the background and loads it with Fresco. When the image arrives, the notification
 * is marked read, its event is dispatched and a scale and fade-in plays; from then on, taps on the
 * image are matched against the notification's clickable areas. Dismissal goes through
 * onBackPressed, and the inProgress flag blocks it while the image loads or the closing animation
 * runs.
 */
package com.by.butter.camera.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator

import androidx.constraintlayout.widget.Guideline
import androidx.core.view.animation.PathInterpolatorCompat

import androidx.appcompat.app.AppCompatActivity

import butterknife.BindDimen
import butterknife.BindView
import butterknife.ButterKnife

import com.by.butter.camera.R
import com.by.butter.camera.entity.notification.Area
import com.by.butter.camera.entity.notification.Clickable
import com.by.butter.camera.entity.notification.Notification
import com.by.butter.camera.entity.notification.ReadNotification
import app.analytics.event.CalvirelEventWrapper
import app.view.IntentLauncher
import app.view.RealmTransactions
import app.storage.realm.RealmCache
import app.common.PasteurLog
import app.lottie.AnimationUtils.AnimationEndListener
import com.by.butter.camera.util.anim.interpolator.FactorInterpolator
import app.util2.IntentFactory
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

import io.realm.Realm

import kotlin.math.max
import kotlin.math.min

@NBSInstrumented
class NotificationActivity : AppCompatActivity(), GestureDetector.OnGestureListener {
    /**
     * True while the background is loading and while the closing animation runs; onBackPressed
     * ignores presses while it is set, so a dismissal can neither start before the popup is shown
     * nor run twice.
     */
    private var inProgress: Boolean = false
    /**
     * Set once in onCreate before the layout is inflated; every later method reads it, so none of
     * them may run when onCreate ends early.
     */
    private lateinit var notification: Notification

    /**
     * Distance by which layoutImage moves the background's center up from the middle of the
     * content area.
     */
    @BindDimen(R.dimen.notification_activity_background_offset)
    @JvmField
    var centerOffset: Int = 0

    /**
     * Gap left below the close button when placing the close_bottom guideline.
     */
    @BindDimen(R.dimen.notification_activity_close_bottom)
    @JvmField
    var closeBottomMargin: Int = 0

    @BindView(R.id.close)
    lateinit var close: View

    @BindView(R.id.close_bottom)
    lateinit var closeBottom: Guideline

    @BindView(R.id.background_center)
    lateinit var backgroundCenter: Guideline

    @BindView(R.id.notification_content)
    lateinit var content: ViewGroup

    @BindView(R.id.background)
    lateinit var notificationView: SimpleDraweeView

    @BindView(R.id.popup_mask)
    lateinit var popupMask: View

    /**
     * Cubic-bezier easing shared by the fade-in and the closing animation.
     */
    private val easeInterpolator: Interpolator = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1.0f)

    /**
     * Returns false when the deadline has passed or a ReadNotification with the same id is stored;
     * a notification without an id is shown whenever it is within its deadline.
     */
    private fun shouldShow(): Boolean {
        val deadLine = notification.deadLine

        if (deadLine < System.currentTimeMillis()) {
            PasteurLog.info(TAG, "it's too old")
            return false
        }

        notification.id?.let {
            val read = RealmCache.getRealm().where(ReadNotification::class.java).equalTo("id", it).findFirst()
            if (read != null) {
                PasteurLog.info(TAG, "read it")
            }
            return read == null
        }

        return true
    }

    // Fits the background into the content and places the guidelines around it
    private fun layoutImage() {
        val contentWidth = content.width
        val contentHeight = content.height
        val width = notification.width
        val height = notification.height

        // With a 1080x1920 content area and a 600x800 image, ratio is min(1.8, 2.4) = 1.8, giving
        // a 1080x1440 display size, so the image fills the width and keeps its aspect ratio.
        val ratio = min(contentWidth / width.toFloat(), contentHeight / height.toFloat())
        val displayWidth = (width * ratio).toInt()
        val displayHeight = (height * ratio).toInt()

        // The center sits centerOffset above the middle, but never so high that the top half of
        // the image is cut off: with a centerOffset of 100, the example gives max(860, 720) = 860.
        val center = max(contentHeight / 2 - centerOffset, displayHeight / 2)

        backgroundCenter.setGuidelineBegin(center)

        val bottom = center + displayHeight / 2

        // The close guideline goes below the image plus the button height and margin, capped at
        // the content bottom: with the image bottom at 860 + 720 = 1580, a 96 pixel button and a
        // 48 pixel margin give 1724.
        val finalBottom = min(bottom + close.height + closeBottomMargin, contentHeight)

        closeBottom.setGuidelineBegin(finalBottom)

        notificationView.layoutParams.width = displayWidth
        notificationView.layoutParams.height = displayHeight

        loadImage()
    }

    private fun loadImage() {
        // Blocks onBackPressed until onFinalImageSet clears it; on failure it stays set and the
        // activity finishes directly.
        inProgress = true
        val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(notification.background))
        val controller = Fresco.newDraweeControllerBuilder().setControllerListener(object : BaseControllerListener<ImageInfo>() {
            override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                // Starts playback when the loaded image is animated; for a still image animatable
                // is null and nothing happens.
                animatable?.start()

                inProgress = false
                startAnimations()
            }

            override fun onFailure(id: String?, throwable: Throwable?) {
                super.onFailure(id, throwable)
                PasteurLog.info(TAG, "failed:" + throwable!!.message)
                // A background that cannot load ends the popup without the closing animation or
                // the close clickable.
                finish()
            }
        }).setImageRequest(request.build()).build()
        notificationView.setController(controller)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun startAnimations() {
        // Reporting the event and marking the notification read happen only after the image has
        // been shown, so a failed load leaves the notification eligible to show again.
        notification.event?.let {
            it.eventName?.let {
                CalvirelEventWrapper.dispatch(it, notification.event?.payload)
            }
        }
        notification.id?.let {
            // Stores a ReadNotification with this id, which makes shouldShow reject the same
            // notification next time.
            RealmTransactions.executeTransaction(RealmCache.openRealm(), MarkReadTransaction(it))
        }

        // Scale grows from 0 to 1 over 750 ms, while the fade-in below runs in parallel over 300
        // ms.
        val scaleAnimator = ValueAnimator.ofFloat(0f, 1f)
        scaleAnimator.interpolator = FactorInterpolator(0.35f)
        scaleAnimator.addUpdateListener {
            val value = it.animatedValue as Float

            notificationView.scaleX = value
            notificationView.scaleY = value

            notificationView.requestLayout()
        }
        scaleAnimator.duration = 750
        scaleAnimator.start()

        val alphaAnimator = ValueAnimator.ofFloat(0f, 1f)
        alphaAnimator.interpolator = easeInterpolator
        alphaAnimator.addUpdateListener {
            val value = it.animatedValue as Float

            notificationView.alpha = value
            popupMask.alpha = value
        }
        alphaAnimator.duration = 300
        alphaAnimator.start()

        // Listeners are attached only now, after the popup is visible; a tap on the close button
        // or on the content outside the image dismisses through onBackPressed.
        close.setOnClickListener { onBackPressed() }
        content.setOnClickListener { onBackPressed() }
        // Touches on the image go to the gesture detector and are always consumed, so they never
        // reach content's dismiss listener; onSingleTapUp decides what a tap does.
        notificationView.setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            true
        }
    }

    /**
     * Created on first touch with this activity as its listener; only onSingleTapUp acts, and the
     * other callbacks do nothing.
     */
    private val gestureDetector by lazy { GestureDetector(this, this) }

    override fun onDown(e: MotionEvent?): Boolean = false

    override fun onShowPress(e: MotionEvent?) {}

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        e?.let {
            // Tap position in the notification's own pixel coordinates
            val x = (e.x / notificationView.width * notification.width).toInt()
            // With the image drawn 1080 pixels wide for a 600 pixel notification, a tap at x 540
            // maps to 300; y is scaled the same way from the height.
            val y = (e.y / notificationView.height * notification.height).toInt()

            // When the notification has no areas, the tap is left unhandled and the popup stays
            // open.
            notification.areas?.let { areas ->
                areas.asSequence()
                    .mapNotNull(AvailableFilter)
                    .firstOrNull {
                        // Areas that are not available were already dropped by AvailableFilter;
                        // the first remaining area containing the point wins, in list order.
                        it.contains(x, y)
                    }
                    ?.let {
                        handleClick(it)
                        // A hit runs the area's clickable and finishes without the closing
                        // animation; finish is posted, so it runs after this touch event has been
                        // handled.
                        content.post {
                            finish()
                        }

                        return true
                    }
                // A tap on the image outside every available area dismisses the popup as the back
                // button does.
                onBackPressed()

                return true
            }
        }
        return false
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float) = false

    override fun onLongPress(e: MotionEvent?) {}

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float) = false

    /**
     * A clickable may both open its uri and dispatch its event; a null clickable or null fields do
     * nothing.
     */
    private fun handleClick(clickable: Clickable?) {
        clickable?.uri?.let {
            IntentLauncher.launch(this, IntentFactory.create(Uri.parse(it)))
        }
        clickable?.event?.let {
            it.eventName?.let {
                CalvirelEventWrapper.dispatch(it, clickable.event?.payload)
            }
        }
    }

    override fun finish() {
        super.finish()
        // Turns off the exit transition, so the popup disappears without a window animation, like
        // the entry in onCreate.
        overridePendingTransition(0, 0)
    }

    /**
     * Does not call the superclass; the animation's end listener finishes the activity instead.
     * The close clickable runs once per dismissal, before the animation starts.
     */
    override fun onBackPressed() {
        if (inProgress) {
            return
        }
        inProgress = true

        handleClick(notification.close)

        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.interpolator = easeInterpolator
        animator.addUpdateListener {
            val value = it.animatedValue as Float

            // Plays the opening animation backwards
            val reserved = 1 - value
            notificationView.scaleX = reserved
            notificationView.scaleY = reserved
            notificationView.requestLayout()
            notificationView.alpha = reserved
            popupMask.alpha = reserved
            // Unlike the opening, the close button is faded as well.
            close.alpha = reserved
        }
        animator.addListener(object : AnimationEndListener() {
            override fun onAnimationEnd(animation: Animator?) {
                inProgress = false
                finish()
            }
        })
        animator.duration = 300
        animator.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(NotificationActivity::class.java.name)
        // Disables the entry transition, so only the popup's own animation is seen.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        IntentLauncher.register(this)

        run {
            val intent = intent

            // A missing intent, data URI or content parameter, or a parameter that Notification
            // turns into null, falls through to finish() below.
            if (intent != null) {
                val data = intent.data

                if (data != null) {
                    val queryParameter = data.getQueryParameter(CONTENT_KEY)

                    if (queryParameter != null) {
                        Notification.invoke(queryParameter)?.let {
                            notification = it
                            if (!shouldShow()) {
                                finish()
                                NBSTraceEngine.exitMethod()
                                return
                            }

                            // The layout is inflated and views bound only for a notification that
                            // will be shown, so the early finish paths never touch the lateinit
                            // views.
                            setContentView(R.layout.activity_notification)

                            ButterKnife.bind(this)

                            // layoutImage needs the measured content size, so it is posted to run
                            // later rather than called directly.
                            content.post { layoutImage() }
                            // Each return path calls exitMethod to close the trace started at the
                            // top of onCreate.
                            NBSTraceEngine.exitMethod()
                            return
                        }
                    }

                }
            }

            finish()
        }
        NBSTraceEngine.exitMethod()
    }

    /**
     * Function object passed to RealmTransactions; invoke writes a new ReadNotification that holds
     * only the id.
     */
    private class MarkReadTransaction(private val id: String) : (Realm) -> Unit {
        override fun invoke(realm: Realm) {
            val notification = ReadNotification().apply {
                id = this@MarkReadTransaction.id
            }
            realm.copyToRealm(notification)
        }
    }

    /**
     * Maps an area to itself only when available is true, and to null otherwise, including a null
     * area or a null flag, so mapNotNull keeps only available areas.
     */
    private object AvailableFilter : ((Area?) -> Area?) {
        override fun invoke(area: Area?) = if (area?.available == true) area else null
    }

    companion object {
        /**
         * Name of the query parameter in the intent's data URI that holds the notification
         * content.
         */
        const val CONTENT_KEY = "content"
        const val TAG = "NotificationActivity"
    }

    public override fun onStart() {
        // Each lifecycle override reports to the monitoring agent around the superclass call and
        // changes nothing else.
        NBSApplicationStateMonitor.getInstance().activityStarted(NotificationActivity::class.java.name)
        super.onStart()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(NotificationActivity::class.java.name)
        super.onResume()
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(NotificationActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    protected override fun onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(NotificationActivity::class.java.name)
        super.onPostResume()
    }

    protected override fun onPostCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.onPostCreateEvent(NotificationActivity::class.java.name)
        super.onPostCreate(savedInstanceState)
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(NotificationActivity::class.java.name)
        super.onStop()
    }

    @JvmField
    var traceUnit: NBSTraceUnit? = null
}
