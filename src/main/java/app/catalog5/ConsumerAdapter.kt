/*
 * Wraps a one-argument Kotlin function as an RxJava Consumer, forwarding each value.
 */
package app.catalog5

import io.reactivex.functions.Consumer

internal class ConsumerAdapter<T>(private val action: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) = action(t)
}
