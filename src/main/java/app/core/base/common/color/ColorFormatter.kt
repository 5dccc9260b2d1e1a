package app.core.base.common.color

/**
 * Writes colours the way brush descriptions hold them: "#AARRGGBB".
 */
object ColorFormatter {
    @JvmStatic
    fun format(color: Int): String = String.format("#%08X", color)
}
