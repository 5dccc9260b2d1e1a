/*
 * A bottom panel that slides in with one seek bar row per Adjustment and reports to a Callback.
 * Rows are added after inflation through addAdjustment. Moving a bar reports the new value, and
 * the bar's tracking events are passed on. Confirm and cancel each notify the callback and then
 * slide the panel out, which also reports a dismissal. The map of seek bars lets values be pushed
 * back into the bars later.
 */
package com.by.butter.camera.widget.edit

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.StringRes

import app.common.PasteurLog
import app.lottie.AnimationUtils
import app.edit.ding.Changeable
import app.camera.base.core.graphics.adjustment.Adjustment
import app.view.useThen

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.by.butter.camera.R

class SeekView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), Changeable {

    @BindView(R.id.adjust_items_container)
    lateinit var itemsContainer: ViewGroup

    @BindView(R.id.adjust_title)
    lateinit var descriptionView: TextView

    @BindView(R.id.adjust_cancel)
    lateinit var cancelButton: View

    /**
     * Read from the styleable in init, but only applied in onFinishInflate once the cancel button
     * is bound.
     */
    private var showCancel = true

    /**
     * Keyed by Adjustment, so each adjustment gets at most one row; lookups depend on Adjustment's
     * equals and hashCode.
     */
    private val seekBars = mutableMapOf<Adjustment, StartPointSeekBar>()

    var callback: Callback? = null

    init {
        context.obtainStyledAttributes(attrs, R.styleable.SeekView).apply {
            useThen {
                showCancel = getBoolean(0, true)
            }
        }
    }

    interface Callback {
        fun onValueChanged(adjustmentValue: Adjustment, value: Int)

        fun onConfirm()

        fun onStartTracking()

        fun onStopTracking()

        fun onCancel()

        fun onDismiss()
    }

    /**
     * Every method is a no-op, so a subclass overrides only what it needs.
     */
    open class EmptyCallback : Callback {

        override fun onConfirm() {

        }

        override fun onDismiss() {

        }

        override fun onCancel() {

        }

        override fun onStartTracking() {

        }

        override fun onStopTracking() {

        }

        override fun onValueChanged(adjustmentValue: Adjustment, value: Int) {

        }
    }

    private fun hide() {
        // Already hidden: returns without animating and without calling onDismiss.
        if (visibility == View.GONE) {
            return
        }
        // Slides down by its own height; visibility becomes GONE only when the slide ends, so the
        // view stays visible while moving.
        animate().translationY(height.toFloat())
                .setInterpolator(DecelerateInterpolator())
                .setListener(object : AnimationUtils.AnimationEndListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        visibility = View.GONE
                        // Cleared so this listener is not left on the view's shared animator.
                        animate().setListener(null)
                    }
                })
                .setDuration(resources.getInteger(R.integer.default_anim_duration_fast).toLong())
                .start()
        // Called when the slide starts, not when it ends.
        callback?.onDismiss()
    }

    @OnClick(R.id.adjust_cancel)
    fun cancel() {
        callback?.onCancel()
        // The callback runs first, so the order is onCancel, then onDismiss.
        hide()
    }

    @OnClick(R.id.adjust_confirm)
    fun confirm() {
        callback?.onConfirm()
        hide()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Inflates the layout into this view itself; binding has to come after, because the bound
        // views only exist from here on.
        LayoutInflater.from(context).inflate(R.layout.seek_view, this, true)
        ButterKnife.bind(this)
        if (!showCancel) {
            cancelButton.visibility = View.GONE
        }
    }

    fun show() {
        // During a hide slide visibility is still VISIBLE, so a show call then returns here and
        // the panel still ends up GONE.
        if (visibility == View.VISIBLE) {
            return
        }
        visibility = View.VISIBLE
        // Not laid out yet: start from the parent's height so the view slides in from below
        translationY = (if (height == 0) (parent as View).height else height).toFloat()
        animate().translationY(0f)
                .setInterpolator(DecelerateInterpolator())
                .setListener(object : AnimationUtils.AnimationEndListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        animate().setListener(null)
                    }
                })
                .setDuration(resources.getInteger(R.integer.default_anim_duration_fast).toLong())
                .start()
    }

    fun setDescription(description: String?) {
        descriptionView.text = description
    }

    fun setDescription(@StringRes stringRes: Int) {
        descriptionView.setText(stringRes)
    }

    fun addAdjustment(value: Adjustment) {
        if (seekBars.containsKey(value)) {
            return
        }
        val inflater = LayoutInflater.from(context)
        val item = inflater.inflate(R.layout.adjustment_item_view, itemsContainer, false)
        val nameView = item.findViewById<TextView>(R.id.adjust_name)
        val seekBar = item.findViewById<StartPointSeekBar>(R.id.adjust_seek_bar)
        itemsContainer.addView(item)
        // A nameRes of 0 means the row has no label, so the name view is hidden.
        if (value.nameRes != 0) {
            nameView.visibility = View.VISIBLE
            nameView.text = context.getString(value.nameRes)
        } else {
            nameView.visibility = View.GONE
        }
        seekBar.setRange(value.minValue.toDouble(), value.maxValue.toDouble())
        seekBar.setProgress(value.value.toDouble())

        PasteurLog.info("SeekView", "setting ${nameView.text}, $value")

        seekBar.setTrackingListener(object : StartPointSeekBar.OnTrackingListener {
            override fun onStartTracking() {
                callback?.onStartTracking()
            }

            override fun onStopTracking() {
                callback?.onStopTracking()
            }

        })

        seekBar.setOnSeekBarChangeListener(object : StartPointSeekBar.OnProgressChangeListener {
            override fun onProgressChanged(seekBar: StartPointSeekBar, progress: Double) {
                // The progress is truncated toward zero before it is reported, so 12.7 becomes 12
                // and -3.4 becomes -3.
                callback?.onValueChanged(value, progress.toInt())
            }
        })

        // Stored after the row is built; any later call with the same adjustment returns early at
        // the top.
        seekBars[value] = seekBar
    }

    /**
     * Copies each adjustment's current value into its bar, for example after the values were
     * changed outside the panel.
     */
    fun syncProgress() {
        for (entry in seekBars) {
            val key = entry.key
            val seekBar = entry.value
            seekBar.setProgress(key.value.toDouble())
        }
    }

    fun updateSeekBar(value: Adjustment) {
        // An adjustment without a row is ignored.
        seekBars[value]?.setProgress(value.value.toDouble())
    }

    /**
     * Clearing both the map and the views lets addAdjustment build the same adjustments again.
     */
    fun removeItems() {
        seekBars.clear()
        itemsContainer.removeAllViews()
    }

    override fun isChanged(): Boolean {
        // Cancels, which calls onCancel, hides the panel and calls onDismiss, and then always
        // reports a change.
        cancel()
        return true
    }

    /**
     * Stays true while a hide slide is still running.
     */
    val shown: Boolean
        get() = visibility == VISIBLE
}
