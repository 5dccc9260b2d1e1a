package app.base.lib.core.realm

import io.realm.Realm

/** Runs block in one write transaction of this realm and gives back what it returns. */
fun <T> Realm.transaction(block: (Realm) -> T): T {
    var result: T? = null
    executeTransaction { result = block(it) }
    @Suppress("UNCHECKED_CAST")
    return result as T
}
