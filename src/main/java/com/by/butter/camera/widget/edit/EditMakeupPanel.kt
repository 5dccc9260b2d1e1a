/*
 * A makeup panel with one tab per Adjustment and a shared seek bar. setup accepts a list only when
 * its size equals the number of tabs, then selects index 0. Every selection, whether from setup or
 * a tab click, runs animateOut, which marks the chosen tab and moves the seek bar to that
 * adjustment's value. Seek bar moves report the selected adjustment and the whole-number progress
 * to callback. Views are bound in onFinishInflate, so setup must come after inflation.
 */
package com.by.butter.camera.widget.edit

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import butterknife.BindView
import butterknife.ButterKnife
import com.by.butter.camera.R
import app.camera.base.core.graphics.adjustment.Adjustment
import app.common.PasteurLog
import com.by.butter.camera.widget.edit.panel.EditPanel

class EditMakeupPanel(
        context: Context, attributeSet: AttributeSet?
) : EditPanel(context, attributeSet) {

    @BindView(R.id.makeup_seek_bar)
    lateinit var seekBar: StartPointSeekBar

    @BindView(R.id.makeup_panel_tabs_container)
    lateinit var tabsContainer: ViewGroup

    /**
     * The setter refreshes even when the index is unchanged; before setup, animateOut returns
     * early because values is null.
     */
    var selectedParamIndex = -1
        set(value) {
            field = value
            animateOut()
        }

    /**
     * Null while values is unset or while the index is out of range, for example -1.
     */
    val selectedValue get() = values?.getOrNull(selectedParamIndex)

    var callback: ParamChangeCallback? = null

    private var values: List<Adjustment>? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        ButterKnife.bind(this)

        seekBar.setOnSeekBarChangeListener(object : StartPointSeekBar.OnProgressChangeListener {
            override fun onProgressChanged(seekBar: StartPointSeekBar, progress: Double) {
                selectedValue?.let {
                    // Progress is truncated, so 42.7 is reported as 42.
                    callback?.onValueChanged(it, progress.toInt())
                }
            }
        })

        // The tab at position i selects values[i].
        for (i in 0 until tabsContainer.childCount) {
            tabsContainer.getChildAt(i).setOnClickListener(TabClickListener(i, this))
        }
    }

    private fun animateOut() {
        val current = tabsContainer.childCount
        // A null list gives -1, which never equals a child count, and the size check keeps
        // values!![i] in range.
        val target = values?.size ?: -1
        if (current != target) {
            return
        }

        for (i in 0 until tabsContainer.childCount) {
            val isCheckedChild = (i == selectedParamIndex)
            val child = tabsContainer.getChildAt(i)
            child.isSelected = isCheckedChild
            if (isCheckedChild) {
                val adjustment = values!![i]
                // The range is fixed at 0 to 100, and the adjustment value is widened to Double.
                seekBar.setRange(0.0, 100.0)
                seekBar.setProgress(adjustment.getValue() * 1.0)
            }
        }
    }

    interface ParamChangeCallback {
        fun onValueChanged(adjustment: Adjustment, progress: Int)
    }

    fun setup(values: List<Adjustment>) {
        val count = values.size
        // A list whose size does not match the tab count is ignored, and the previous values stay.
        if (count != tabsContainer.childCount) {
            return
        }

        PasteurLog.info("EditMakeupPanel", "setting up adjustment values: ${values.joinToString("\n")}")
        this.values = values
        selectedParamIndex = 0
    }

    companion object {
        const val TAG = "EditMakeupPanel"
    }
}
