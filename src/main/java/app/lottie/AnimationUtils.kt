package app.lottie

import android.animation.AnimatorListenerAdapter

/**
 * Animator listeners that act at one end of an animation only.
 */
object AnimationUtils {

    /** A listener that acts when the animation ends. */
    abstract class AnimationEndListener : AnimatorListenerAdapter()

    /** A listener that acts when the animation starts. */
    abstract class AnimationStartListener : AnimatorListenerAdapter()
}
