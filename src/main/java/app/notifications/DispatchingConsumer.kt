/*
 * Calls the callback with each value whatever kind holds, as an RxJava Function that returns its
 * result and as a Consumer that drops it.
 */
package app.notifications

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

internal class DispatchingConsumer<T : Any, R>(private val kind: Int, private val callback: (T?) -> R) : Consumer<T>, Function<T, R> {
    override fun apply(t: T): R = when (kind) {
        0, 1, -> callback(t)
        else -> callback(t)
    }

    override fun accept(t: T) {
        when (kind) {
            1 -> callback(t)
            else -> callback(t)
        }
    }
}
