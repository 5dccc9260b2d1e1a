package com.by.butter.camera.entity.edit

import kotlin.math.roundToInt

/**
 * Template values are stored as whole numbers: thousandths of the value they stand for.
 */
object ButterUnitConverter {
    private const val PRECISION = 1000

    @JvmStatic
    fun normalize(value: Float): Int = (value * PRECISION).roundToInt()

    @JvmStatic
    fun unnormalize(value: Int): Float = value.toFloat() / PRECISION
}
