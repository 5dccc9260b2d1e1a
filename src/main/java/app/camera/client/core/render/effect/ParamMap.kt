package app.camera.client.core.render.effect

import app.camera.base.core.graphics.adjustment.Adjustment
import app.base.camera.core.effect.adjustment.SingleAdjustmentFilter
import com.bybutter.camera.R

/**
 * The entry of the adjustment list that stands for the filter's own parameters: it has no
 * slider of its own, so it is not adjustable.
 */
class ParamMap : SingleAdjustmentFilter() {

    override fun getKey() = "params"

    override fun getTitleRes() = R.string.filter_adjustment

    override fun getIconRes() = R.drawable.selector_edit_filter_params

    override fun isAdjustable() = false

    override fun createAdjustments(): Array<Adjustment> = emptyArray()
}
