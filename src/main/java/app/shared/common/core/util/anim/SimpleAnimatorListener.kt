package app.shared.common.core.util.anim

import android.animation.AnimatorListenerAdapter

/**
 * An animator listener whose callbacks do nothing until overridden.
 */
open class SimpleAnimatorListener : AnimatorListenerAdapter()
