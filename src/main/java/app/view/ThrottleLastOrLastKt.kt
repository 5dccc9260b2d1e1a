package app.view

import j.a.l_2
import java.util.concurrent.TimeUnit

/**
 * Buffers the upstream items over each [intervalDuration] and emits the last item
 * of every non-empty buffer.
 *
 * @param intervalDuration Duration of throttle interval (time to wait between events)
 * @param unit Time unit
 * @return [l_2] which emits the last item of each non-empty interval.
 */
fun <T> l_2<T>.throttleLastOrLast(intervalDuration: Long, unit: TimeUnit): l_2<T> =
    this.a(intervalDuration, unit)
        .c { !it.isEmpty() }
        .u { it.last() }
