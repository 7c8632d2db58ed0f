/*
 * Adapts a Kotlin lambda to an Rx Consumer; accept passes each value straight on.
 */
package app.authorization

import io.reactivex.functions.Consumer

internal class FunctionalConsumer(val variant: Int, val consumer: (Any?) -> Unit) : Consumer<Any?> {
    override fun accept(t: Any?) {
        consumer(t)
    }
}
