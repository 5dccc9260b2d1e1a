package app.common.shadow

import android.content.Context
import app.view.DimenUtils

/**
 * The shadow parameters the shape panel applies, as TemplateLayout.setShadow takes them:
 * radius, x offset, y offset (Floats, in pixels) and colour (Integer).
 */
object ShadowColors {

    private const val SHADOW_COLOR = 0x66000000

    /** A sharp shadow: no blur, offset down and right. */
    fun hard(context: Context): Array<Any> {
        val offset = DimenUtils.dpToPx(context, 2f).toFloat()
        return arrayOf(0f, offset, offset, SHADOW_COLOR)
    }

    /** A blurred shadow straight under the shape. */
    fun soft(context: Context): Array<Any> =
            arrayOf(DimenUtils.dpToPx(context, 4f).toFloat(), 0f, DimenUtils.dpToPx(context, 1f).toFloat(), SHADOW_COLOR)

    fun none(context: Context): Array<Any> = arrayOf(0f, 0f, 0f, 0)
}
