package app.base.common.core.util.typeface

import android.graphics.Typeface

/**
 * The typeface of the app's text: the system's sans-serif.
 */
object TypefaceUtils {

    @JvmStatic
    val typeface: Typeface by lazy { Typeface.create("sans-serif", Typeface.NORMAL) }

    /** The typeface of counts and numbers (profile counts, addresses): the system's medium sans-serif. */
    @JvmStatic
    val numberTypeface: Typeface by lazy { Typeface.create("sans-serif-medium", Typeface.NORMAL) }

    /** The typeface of titles (the splash screen's): the system's sans-serif in bold. */
    @JvmStatic
    val titleTypeface: Typeface by lazy { Typeface.create("sans-serif", Typeface.BOLD) }
}
