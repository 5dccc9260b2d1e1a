package app.base.camera.core.effect.adjustment

import app.camera.base.core.graphics.adjustment.AdjustmentFilter

/**
 * An adjustment that is switched on or off rather than slid: it has one value, and it is on
 * while that value is away from its default.
 */
abstract class SingleAdjustmentFilter : AdjustmentFilter() {

    fun isOn(): Boolean = adjustments.firstOrNull()?.let { it.value != it.defaultValue } ?: false
}
