/*
 * Adapts a two-argument Kotlin function to RxJava's BiConsumer, passing both values through
 * unchanged.
 */
package app.rx.bridge

import io.reactivex.functions.BiConsumer

class BiConsumerAdapter(private val function: (Any?, Any?) -> Unit) : BiConsumer<Any?, Any?> {
    override fun accept(p0: Any?, p1: Any?) {
        function.invoke(p0, p1)
    }
}
