/*
 * Wires seven image buttons, looked up through the shared ratio-to-id map, so that a tap first
 * tells the listener about its ratio and then highlights that button. selectRatio can also be
 * called on its own to move the highlight without notifying anyone.
 */
package com.by.butter.camera.widget.edit.panel

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.by.butter.camera.R
import com.by.butter.camera.entity.Ratio

class AspectRatioSelectionPanel(context: Context, attrs: AttributeSet) : EditPanel(context, attrs) {

    var listener: OnRatioSelectedListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()

        ratioToViewId.forEach { (ratio, id) ->
            val view = findViewById<ImageView>(id)
            view.setOnClickListener {
                listener?.onRatioSelected(ratio)

                selectRatio(ratio)
            }
        }
    }

    fun selectRatio(ratio: Ratio) {

        // A ratio absent from the map leaves every button as it was; otherwise the matching button
        // is selected and all the others cleared.
        ratioToViewId[ratio]?.let {
            ratioToViewId.forEach { (_, id) ->
                val view = findViewById<ImageView>(id)
                view.isSelected = it == id
            }
        }

    }

    interface OnRatioSelectedListener {
        fun onRatioSelected(ratio: Ratio)
    }

    companion object {
        val ratioToViewId = mapOf(
            Ratio.RATIO_16X9 to R.id.ratio_16x9,
            Ratio.RATIO_3X2 to R.id.ratio_3x2,
            Ratio.RATIO_4X3 to R.id.ratio_4x3,
            Ratio.RATIO_1X1 to R.id.ratio_1x1,
            Ratio.RATIO_3X4 to R.id.ratio_3x4,
            Ratio.RATIO_2X3 to R.id.ratio_2x3,
            Ratio.RATIO_9X16 to R.id.ratio_9x16
        )
    }

}
