/*
 * An Rx consumer that forwards each value to the wrapped function; indices 0 to 3 and all others
 * make the same call, so the index never changes the behavior.
 */
package app.subscriptions

import io.reactivex.functions.Consumer as Consumer2

class MultiCaseConsumer(val index: Int, val action: Function1<Any?, Unit>) : Consumer2<Any?> {
    override fun accept(t: Any?) {
        when(index) {
            0 -> { action.invoke(t) }
            1 -> { action.invoke(t) }
            2 -> { action.invoke(t) }
            3 -> { action.invoke(t) }
            else -> { action.invoke(t) }
        }
    }
}
