/*
 * Shows four element buttons whose clicks post ElementEvent codes on the event bus, with the mask
 * button gated by a privilege record read from Realm. onFinishInflate binds the views and gives
 * every button one shared click listener. While the panel is attached, an async query keeps the
 * mask element, its lock icon, the stored uri and the accessible flag in step with the privilege
 * for feature "1", and detaching drops that subscription. The first time the panel is made
 * visible, a posted task widens each button's touch area through a TouchDelegate on its parent.
 */
package com.by.butter.camera.widget.control

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.TouchDelegate
import android.view.View
import android.widget.LinearLayout
import app.event.EventBusHelper
import app.event.element.ElementEvent
import app.storage.realm.RealmObjectCallback
import app.storage.realm.RealmPersistence
import app.util2.IntentFactory
import app.view.DimenUtils
import app.view.IntentLauncher
import butterknife.BindView
import butterknife.ButterKnife
import com.by.butter.camera.R
import com.by.butter.camera.entity.privilege.Privileges
import com.by.butter.camera.entity.privilege.isNullOrUnknown
import edit.filter.tip.TipDismissListener
import io.realm.RealmResults

class ElementPanel(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), TipDismissListener {
    /**
     * Kept so detach can remove its change listeners; null whenever the view is detached.
     */
    private var privilegeSubscription: RealmResults<Privileges>? = null
    /**
     * Target of the locked mask button; non-null only while the lock icon is visible and a
     * privilege exists.
     */
    private var uri: String? = null
    /**
     * Stays false until the first privilege result arrives, so a mask tap before then takes the
     * uri branch.
     */
    private var accessible = false
    /**
     * Makes setVisibility install the touch delegates at most once for the life of the view.
     */
    private var touchDelegatesApplied = false

    @BindView(R.id.button_shape)
    lateinit var buttonShape: View

    @BindView(R.id.button_label)
    lateinit var buttonLabel: View

    @BindView(R.id.button_bubble)
    lateinit var buttonBubble: View

    @BindView(R.id.button_mask)
    lateinit var buttonMask: View

    @BindView(R.id.element_mask)
    lateinit var maskElement: View

    @BindView(R.id.img_element_mask_lock)
    lateinit var maskLock: View

    /**
     * Dispatches on view id: bubble posts 1, label 0, shape 2, and mask 3 only when accessible.
     */
    private val clickListener: View.OnClickListener = View.OnClickListener {
        when (it.id) {
            R.id.button_bubble -> EventBusHelper.post(ElementEvent(1))
            R.id.button_label -> EventBusHelper.post(ElementEvent(0))
            R.id.button_shape -> EventBusHelper.post(ElementEvent(2))
            R.id.button_mask -> {
                if (accessible) {
                    EventBusHelper.post(ElementEvent(3))
                } else {
                    // Nothing is launched when the factory returns no intent.
                    val intent = IntentFactory.createUriIntent(uri)
                    intent?.let { i -> IntentLauncher.launch(context, i) }
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // A new query is made on every attach, so state is refreshed after each reattach.
        privilegeSubscription = RealmPersistence.queryAsync(Privileges::class.java,
                object : RealmObjectCallback<Privileges> {
                    override fun onResult(data: Privileges) {
                        val privilege = data.getFeature("1")

                        // Example: a promotion privilege that is not accessible shows the element
                        // and the lock and stores its uri, so a mask tap opens that link instead
                        // of posting 3.
                        maskElement.visibility = if (privilege.isNullOrUnknown) GONE else VISIBLE
                        maskLock.visibility = if (privilege != null && privilege.isPromotion()) VISIBLE else GONE
                        // Reads the lock visibility set on the line above, so these two lines must
                        // stay in this order.
                        uri = if (maskLock.visibility == VISIBLE && privilege != null) privilege.uri else null
                        accessible = !privilege.isNullOrUnknown && privilege != null && privilege.isAccessible()
                    }
                })
    }

    override fun onDetachedFromWindow() {
        // Stops callbacks from touching views after detach.
        privilegeSubscription?.removeAllChangeListeners()
        privilegeSubscription = null

        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Must run before the listeners are set, because the lateinit view fields are unset until
        // binding.
        ButterKnife.bind(this)

        buttonShape.setOnClickListener(clickListener)
        buttonLabel.setOnClickListener(clickListener)
        buttonBubble.setOnClickListener(clickListener)
        buttonMask.setOnClickListener(clickListener)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        // Enlarges the buttons' touch areas once, after the panel is first shown and laid out.
        if (visibility == View.VISIBLE && !touchDelegatesApplied) {
            // Posting defers the work past the pending layout pass, so getHitRect returns laid-out
            // bounds.
            post { updateTouchDelegates() }
            // Set at once rather than in the posted task, so a second VISIBLE call before it runs
            // queues nothing more.
            touchDelegatesApplied = true
        }
    }

    private fun updateTouchDelegates() {
        val touchSize = DimenUtils.getDimensionPixelSize(context, R.dimen.control_panel_element_touch_delete_expand_size)
        val bubbleArea = Rect()
        // getHitRect gives bounds in the parent's coordinates, which is the space a TouchDelegate
        // on that parent checks.
        buttonBubble.getHitRect(bubbleArea)
        expandRect(touchSize, bubbleArea)
        (buttonBubble.parent as View).touchDelegate = TouchDelegate(bubbleArea, buttonBubble)

        val labelArea = Rect()
        buttonLabel.getHitRect(labelArea)
        expandRect(touchSize, labelArea)
        (buttonLabel.parent as View).touchDelegate = TouchDelegate(labelArea, buttonLabel)

        val shapeArea = Rect()
        buttonShape.getHitRect(shapeArea)
        expandRect(touchSize, shapeArea)
        (buttonShape.parent as View).touchDelegate = TouchDelegate(shapeArea, buttonShape)


        val maskArea = Rect()
        buttonMask.getHitRect(maskArea)
        expandRect(touchSize, maskArea)
        (buttonMask.parent as View).touchDelegate = TouchDelegate(maskArea, buttonMask)
    }

    /**
     * Grows the rect by i on each side, e.g. (0,0,100,100) with i = 12 becomes (-12,-12,112,112).
     */
    private fun expandRect(i: Int, rect: Rect) {
        rect.left -= i
        rect.top -= i
        rect.right += i
        rect.bottom += i
    }
}
