package app.lib.core.base.ui

/**
 * Colours in the brush strings the elements keep ("#AARRGGBB").
 */
object BrushColors {

    @JvmStatic
    fun toBrushString(color: Int): String = String.format("#%08X", color)
}
