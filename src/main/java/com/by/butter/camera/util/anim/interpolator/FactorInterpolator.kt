package com.by.butter.camera.util.anim.interpolator

import android.view.animation.Interpolator
import kotlin.math.PI
import kotlin.math.pow
import kotlin.math.sin

/**
 * A spring: overshoots 1 and settles on it. A smaller factor gives faster, tighter swings.
 */
class FactorInterpolator(private val factor: Float) : Interpolator {
    override fun getInterpolation(input: Float): Float =
        (2.0.pow(-10.0 * input) * sin((input - factor / 4.0) * (2 * PI) / factor) + 1).toFloat()
}
