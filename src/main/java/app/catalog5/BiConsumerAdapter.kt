/*
 * Wraps a two-argument Kotlin function as an RxJava BiConsumer, forwarding every call unchanged.
 */
package app.catalog5

import io.reactivex.functions.BiConsumer

internal class BiConsumerAdapter<T, U>(private val function: (T, U) -> Unit) : BiConsumer<T, U> {
    override fun accept(t: T, u: U) = function(t, u)
}
