/*
 * Bridges an RxJava Consumer to a one-argument function: each kind, listed or not, passes the item
 * unchanged.
 */
package app.settings3

import io.reactivex.functions.Consumer

class FunctionConsumer(val kind: Int, val function: Function1<Any?, Unit>) : Consumer<Any?> {
    override fun accept(o: Any?) {
        when (kind) {
            0 -> {
                function.invoke(o)
            }
            1 -> {
                function.invoke(o)
            }
            else -> {
                function.invoke(o)
            }
        }
    }
}
