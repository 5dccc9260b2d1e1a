package app.camera.base.core.graphics

/**
 * Turns a slider value (-100 to 100) into the factor the renderer multiplies by.
 */
object AdjustmentScale {
    fun factor(value: Int): Float = value / 100f
}
