package app.common.core.base.util

/**
 * Number formatting for counts shown on screen.
 */
object NumberUtils {

    /**
     * A count in short form: below 1000 as it is, then in thousands with "k" and in millions with
     * "m", with at most one decimal, cut rather than rounded: 1250 gives "1.2k", 2000 "2k",
     * 999999 "999.9k".
     */
    @JvmStatic
    fun formatCount(count: Long): String = when {
        count < 1_000 -> count.toString()
        count < 1_000_000 -> shortForm(count, 1_000, "k")
        else -> shortForm(count, 1_000_000, "m")
    }

    private fun shortForm(count: Long, unit: Long, suffix: String): String {
        val tenths = count / (unit / 10)
        val decimal = tenths % 10
        return if (decimal == 0L) "${tenths / 10}$suffix" else "${tenths / 10}.$decimal$suffix"
    }
}
