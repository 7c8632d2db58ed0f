/*
 * Adapts a one-argument function to an RxJava Consumer; whatever kind holds, the function gets the
 * item and its result is dropped.
 */
package app.catalog3

import io.reactivex.functions.Consumer

class FunctionConsumer(val kind: Int, val function: (Any?) -> Any?) : Consumer<Any?> {
    override fun accept(t: Any?) {
        when (kind) {
            0 -> function(t)
            else -> {
                function(t)
            }
        }
    }
}
