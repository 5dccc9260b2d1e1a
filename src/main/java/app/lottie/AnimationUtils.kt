package app.lottie

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Animator listeners that act at one end of an animation only.
 */
object AnimationUtils {

    /** A listener that acts when the animation ends. */
    abstract class AnimationEndListener : AnimatorListenerAdapter() {
        abstract override fun onAnimationEnd(animation: Animator)
    }

    /** A listener that acts when the animation starts. */
    abstract class AnimationStartListener : AnimatorListenerAdapter() {
        abstract override fun onAnimationStart(animation: Animator)
    }
}
