package app.lottie

import android.animation.Animator

object AnimationUtils {

    /**
     * An animator listener for callers that only act when the animation ends.
     */
    abstract class AnimationEndListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}
    }
}
