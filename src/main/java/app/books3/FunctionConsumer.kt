/*
 * Adapts a Kotlin function to an RxJava Consumer, discarding the function's return value.
 */
package app.books3

import io.reactivex.functions.Consumer

class FunctionConsumer(val kind: Int, val function: (Any?) -> Any?) : Consumer<Any?> {
    override fun accept(value: Any?) {
        function(value)
    }
}
