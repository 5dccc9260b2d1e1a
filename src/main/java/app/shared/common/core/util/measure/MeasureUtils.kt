package app.shared.common.core.util.measure

import android.view.View

object MeasureUtils {
    /**
     * A measure spec that lets a view take the size it wants.
     */
    @JvmField
    val UNSPECIFIED_SPEC = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
}
