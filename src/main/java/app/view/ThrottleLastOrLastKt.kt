package app.view

import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

/**
 * Buffers the upstream items over each [intervalDuration] and emits the last item
 * of every non-empty buffer.
 *
 * @param intervalDuration Duration of throttle interval (time to wait between events)
 * @param unit Time unit
 * @return [Flowable] which emits the last item of each non-empty interval.
 */
fun <T> Flowable<T>.throttleLastOrLast(intervalDuration: Long, unit: TimeUnit): Flowable<T> =
    this.buffer(intervalDuration, unit)
        .filter { !it.isEmpty() }
        .map { it.last() }
