/*
 * Holds the makeup preset the camera applies and shows each of its values on one item view, the
 * selected item in a strong colour and the others grey. Tapping an item selects it; the slider
 * then writes into that index through setCurrentValue, which reports the preset's values. Clearing
 * drops the preset, so items show 0 and slider writes are ignored until createDefaultPreset makes
 * a new one.
 */
package com.by.butter.camera.gallery.widget

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.camera.base.core.graphics.MakeupPreset
import app.camera.base.core.graphics.MakeupValues
import app.lottie.AnimationUtils
import butterknife.ButterKnife
import com.by.butter.camera.pick.target.RecordAnimationTarget

/**
 * The camera's makeup panel: five makeup items, one of them selected for the makeup slider, and
 * a clear button. It keeps the preset the camera applies.
 */
class CameraMakeupPanel(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet), RecordAnimationTarget {

    @JvmField
    var paramViews: Array<CameraMakeupParamView>? = null

    @JvmField
    var grayTextColor = 0

    @JvmField
    var darkBackgroundColor = 0

    @JvmField
    var panelHeight = 0

    var callback: Callback? = null

    private var preset: MakeupPreset? = null

    private var selectedItem = 0

    /**
     * Changing the mode repaints the background and recolours every item, since the selected
     * item's text is white in dark mode and black otherwise.
     */
    override var darkMode: Boolean = false
        set(value) {
            field = value
            setBackgroundColor(if (value) darkBackgroundColor else Color.WHITE)
            paramViews?.forEachIndexed { index, view -> updateItem(index, view) }
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        ButterKnife.bind(this, this)
        paramViews?.forEachIndexed { index, view ->
            view.setOnClickListener { selectItem(index) }
        }
        // Set once on the panel's animator, so it runs after each slide started by
        // animateVisibility; a positive offset means the panel finished sliding out, and GONE then
        // hides it.
        animate().setListener(object : AnimationUtils.AnimationEndListener() {
            override fun onAnimationEnd(animation: Animator) {
                if (translationY > 0) {
                    visibility = View.GONE
                }
            }
        })
    }

    fun hasPreset(): Boolean = preset != null

    fun getPreset(): MakeupPreset? = preset

    /** Makes a preset at the anchor values and keeps it as the panel's preset. */
    fun createDefaultPreset(): MakeupPreset = MakeupPreset().also {
        preset = it
        paramViews?.forEachIndexed { index, view -> updateItem(index, view) }
    }

    /** Sets the selected item to the slider's value, in hundredths. */
    fun setCurrentValue(value: Int) {
        val current = preset ?: return
        // The preset stores a fraction: a slider value of 50 becomes 0.5f for the selected item.
        current.setValue(selectedItem, value / 100f)
        paramViews?.getOrNull(selectedItem)?.let { updateItem(selectedItem, it) }
        callback?.onMakeupChanged(current.makeupValues)
    }

    private fun selectItem(item: Int) {
        selectedItem = item
        paramViews?.forEachIndexed { index, view -> updateItem(index, view) }
        callback?.onMakeupItemSelected(item)
    }

    private fun updateItem(index: Int, view: CameraMakeupParamView) {
        // Shows the stored fraction back in hundredths, truncated by toInt; with no preset every
        // item shows 0.
        view.setValue(((preset?.getValue(index) ?: 0f) * 100).toInt())
        view.setTextColor(
            when {
                index == selectedItem -> if (darkMode) Color.WHITE else Color.BLACK
                else -> grayTextColor
            }
        )
    }

    fun onClickClear() {
        preset = null
        paramViews?.forEachIndexed { index, view -> updateItem(index, view) }
        callback?.onMakeupReset()
    }

    /** Lets go of the panel's listeners when the camera page pauses. */
    fun release(context: Context?) {
        animate().cancel()
    }

    override fun animateVisibility(visible: Boolean) {
        // A show starts from one panel height below and a hide from 0, so each slide begins at a
        // fixed offset whatever the current position.
        translationY = if (visible) panelHeight.toFloat() else 0f
        visibility = View.VISIBLE
        animate().translationY(if (visible) 0f else panelHeight.toFloat()).start()
    }

    interface Callback {
        fun onMakeupChanged(values: MakeupValues?)
        fun onMakeupReset()
        fun onMakeupItemSelected(item: Int)
    }
}
