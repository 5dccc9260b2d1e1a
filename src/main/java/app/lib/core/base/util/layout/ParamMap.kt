package app.lib.core.base.util.layout

import android.content.Context
import android.graphics.RectF
import com.by.butter.camera.entity.edit.element.Element

/**
 * An element's frame in the layout's pixels.
 */
object ParamMap {

    @JvmStatic
    fun measureFrame(context: Context, element: Element): RectF =
            RectF(element.left, element.top, element.left + element.width, element.top + element.height)

    /** left, top, width and height. */
    @JvmStatic
    fun measureSizes(context: Context, element: Element): FloatArray =
            floatArrayOf(element.left, element.top, element.width, element.height)
}
