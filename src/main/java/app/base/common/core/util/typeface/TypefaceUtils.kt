package app.base.common.core.util.typeface

import android.graphics.Typeface

/**
 * The typeface of the app's text: the system's sans-serif.
 */
object TypefaceUtils {

    @JvmStatic
    val typeface: Typeface by lazy { Typeface.create("sans-serif", Typeface.NORMAL) }
}
