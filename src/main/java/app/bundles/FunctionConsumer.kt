/*
 * Adapts a function to an RxJava Consumer. Every kind passes the value to the delegate the same
 * way, and the delegate's return value is discarded.
 */
package app.bundles

import io.reactivex.functions.Consumer as Consumer2

class FunctionConsumer(
    val kind: Int,
    val delegate: (Any?) -> Any?
) : Consumer2<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> delegate.invoke(value)
            1 -> {
                delegate.invoke(value)
            }
            2 -> delegate.invoke(value)
            3 -> delegate.invoke(value)
            else -> delegate.invoke(value)
        }
    }
}
