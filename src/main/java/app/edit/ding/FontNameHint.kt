/*
 * Shows a font name in a TextView for a short time. showText makes the view opaque and visible and
 * posts hideRunnable for 3000 ms, which calls fadeOut to animate alpha to 0 and then mark the view
 * INVISIBLE. fadeInText animates alpha to 1 first and calls showText when that ends, so the timer
 * starts only after the fade-in. Each public method removes any pending hideRunnable first, so
 * this class queues at most one hide.
 */
package app.edit.ding

import android.animation.Animator
import android.view.View
import android.widget.TextView
import app.lottie.AnimationUtils.AnimationEndListener
import com.bybutter.camera.R

class FontNameHint(private val fontName: TextView) {

    private val hideRunnable: Runnable

    init {
        hideRunnable = Runnable { fadeOut(true) }
    }

    fun showText(str: String?) {
        fontName.text = str
        // Clearing the listener before cancel keeps a cancelled fade-out from running
        // hideImmediately on the text that was just shown.
        fontName.animate().setListener(null).cancel()
        fontName.alpha = 1F
        fontName.visibility = View.VISIBLE
        fontName.removeCallbacks(hideRunnable)
        fontName.postDelayed(hideRunnable, 3000L)
    }

    fun fadeOut(animated: Boolean) {
        fontName.removeCallbacks(hideRunnable)
        if (animated) {
            fontName.animate().alpha(0F)
                    .setDuration(fontName.context.resources.getInteger(R.integer.default_anim_duration_fast).toLong())
                    .setListener(object : AnimationEndListener() {
                        override fun onAnimationEnd(animation: Animator) {
                            hideImmediately()
                        }
                    })
                    .start()
        } else {
            hideImmediately()
        }
    }

    fun fadeInText(text: String?) {
        fontName.removeCallbacks(hideRunnable)
        fontName.animate().alpha(1F)
                .setDuration(fontName.context.resources.getInteger(R.integer.default_anim_duration_fast).toLong())
                .setListener(object : AnimationEndListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        showText(text)
                    }
                })
                .start()
    }

    private fun hideImmediately() {
        fontName.visibility = View.INVISIBLE
        fontName.removeCallbacks(hideRunnable)
    }
}
