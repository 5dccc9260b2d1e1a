package com.by.butter.camera.widget

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.lottie.AnimationUtils

/**
 * A tip shown over the editor, pointing at what it is about; it fades in and out.
 */
class TipLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /** Shows the tip at full opacity, stopping a hide that is running. */
    fun show() {
        prepareHide()
        alpha = 1f
        visibility = VISIBLE
    }

    /** Stops the tip's running animation and its listener, so a new fade can run on it. */
    fun prepareHide() {
        animate().setListener(null)
        animate().cancel()
    }

    /** Fades the tip out, then takes it off the screen. */
    fun hide() {
        prepareHide()
        animate().alpha(0f)
                .setDuration(resources.getInteger(com.by.butter.camera.R.integer.default_anim_duration_fast).toLong())
                .setListener(object : AnimationUtils.AnimationEndListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        visibility = GONE
                        animate().setListener(null)
                    }
                })
                .start()
    }
}
