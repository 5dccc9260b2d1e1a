package app.common.cache

import java.util.ArrayDeque

/**
 * A queue that keeps at most maxSize elements: adding to a full queue first drops the oldest.
 */
class BoundedQueue<E>(private val maxSize: Int = DEFAULT_MAX_SIZE) : ArrayDeque<E>() {

    override fun add(element: E): Boolean = offer(element)

    override fun offer(element: E): Boolean {
        while (size >= maxSize && isNotEmpty()) {
            poll()
        }
        return maxSize > 0 && super.offer(element)
    }

    override fun addAll(elements: Collection<E>): Boolean {
        elements.forEach { offer(it) }
        return elements.isNotEmpty()
    }

    companion object {
        const val DEFAULT_MAX_SIZE = 500
    }
}
