package app.privilege

/** Lists that may be null or hold nulls, made plain. */
object NullableListUtils {

    /** The non-null elements of the list as a list of their own; empty for a null list. */
    @JvmStatic
    fun <T : Any> nom(list: List<T?>?): List<T> = list?.nonnullCopy() ?: listOf()
}
