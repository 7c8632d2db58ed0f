/*
 * Adapts a LambdaFunction to an RxJava Consumer, passing every accepted value to the listener
 * whatever type is.
 */
package app.feed

import io.reactivex.functions.Consumer

class ActionConsumer(@JvmField val type: Int, @JvmField val listener: LambdaFunction) : Consumer<Any?> {
    override fun accept(it: Any?) {
        when (type) {
            0 -> listener.invoke(it)
            else -> listener.invoke(it)
        }
    }
}
