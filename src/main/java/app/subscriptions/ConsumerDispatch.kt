/*
 * An Rx consumer that hands each value to the wrapped function; indices 0 to 2 and every other
 * index all make the identical call.
 */
package app.subscriptions

import io.reactivex.functions.Consumer as Consumer2

class ConsumerDispatch(val index: Int, val action: Function1<Any?, Unit>) : Consumer2<Any?> {
    override fun accept(t: Any?) {
        when(index) {
            0 -> { action.invoke(t) }
            1 -> { action.invoke(t) }
            2 -> { action.invoke(t) }
            else -> { action.invoke(t) }
        }
    }
}
