package com.by.butter.camera.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A hint bubble ("coach mark") placed next to the control it explains; it is shown and hidden,
 * fading when animated.
 */
class CoachTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatTextView(context, attrs) {

    /** Shows or hides the hint; with autoHide a shown hint goes away by itself after a while. */
    fun showCoach(show: Boolean, animate: Boolean, autoHide: Boolean) {
        setCoachVisible(show, animate)
        if (show && autoHide) {
            postDelayed({ setCoachVisible(false, true) }, AUTO_HIDE_DELAY)
        }
    }

    fun setCoachVisible(visible: Boolean, animate: Boolean) {
        animate().cancel()
        if (!animate) {
            alpha = 1f
            visibility = if (visible) VISIBLE else GONE
            return
        }
        if (visible) {
            alpha = 0f
            visibility = VISIBLE
            animate().alpha(1f).setDuration(FADE_DURATION).start()
        } else if (visibility == VISIBLE) {
            animate().alpha(0f).setDuration(FADE_DURATION).withEndAction { visibility = GONE }.start()
        }
    }

    companion object {
        private const val FADE_DURATION = 200L
        private const val AUTO_HIDE_DELAY = 5000L
    }
}
