package app.base.camera.core.util.text

import android.graphics.Typeface

/**
 * Typefaces of the app's figures.
 */
object TypefaceHelper {

    private val number: Typeface by lazy { Typeface.create("sans-serif-condensed", Typeface.NORMAL) }

    /** The typeface the adjustment values and other numbers are shown in. */
    @JvmStatic
    fun numberTypeface(): Typeface = number
}
