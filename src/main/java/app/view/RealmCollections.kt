package app.view

/**
 * A plain copy of a realm collection, which stays as it is when the stored objects change.
 */
fun <E> Collection<E>.snapshot(): List<E> = ArrayList(this)
