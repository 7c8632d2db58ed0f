package app.consumers

import io.reactivex.functions.Consumer

/**
 * Hands each value it receives to [function]; every [kind] does the same.
 */
class DispatchingLambdaConsumer(private val kind: Int, private val function: Function1<*, Unit>) : Consumer<Any?> {
    override fun accept(value: Any?) {
        // An unchecked call: a value of the wrong type fails inside the function.
        @Suppress("UNCHECKED_CAST")
        (function as Function1<Any?, Unit>).invoke(value)
    }
}
