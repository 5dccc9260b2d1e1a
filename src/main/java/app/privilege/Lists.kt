package app.privilege

/** The non-null elements, as a read-only list. */
fun <T : Any> Iterable<T?>.nonnullList(): List<T> = filterNotNull()

/** The non-null elements, copied into a list of their own. */
fun <T : Any> Iterable<T?>.nonnullCopy(): MutableList<T> = filterNotNullTo(ArrayList<T>())
