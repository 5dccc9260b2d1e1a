package app.util

/** Runs block on this map while holding its lock, so that callers on other threads wait. */
inline fun <K, V> MutableMap<K, V>.modify(block: MutableMap<K, V>.() -> Unit) {
    synchronized(this) {
        block()
    }
}
