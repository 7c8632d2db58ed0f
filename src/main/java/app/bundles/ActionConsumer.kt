/*
 * Adapts a one-argument Kotlin function to an RxJava Consumer, forwarding each value unchanged.
 */
package app.bundles

import io.reactivex.functions.Consumer as Consumer2

class ActionConsumer(val index: Int, val function: Function1<Any?, Unit>) : Consumer2<Any> {
    override fun accept(p1: Any?) {
        function.invoke(p1)
    }
}
