package com.by.butter.camera.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * The layer over the editor that holds its tips (TipLayout children); a touch on the editor hides
 * the ones showing.
 */
class TipsLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /** Fades out every tip that is showing. */
    fun hideAll() {
        for (i in 0 until childCount) {
            val tip = getChildAt(i)
            if (tip is TipLayout && tip.visibility == View.VISIBLE) {
                tip.hide()
            }
        }
    }
}
