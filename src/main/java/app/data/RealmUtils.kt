package app.data

import io.realm.RealmResults

object RealmUtils {
    /** The results as a list of their own, so that changing them while iterating is safe. */
    @JvmStatic
    fun <T> toIterable(results: RealmResults<T>): Iterable<T> = results.toList()
}
