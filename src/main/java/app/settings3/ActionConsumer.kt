/*
 * Adapts a one-argument function to an RxJava Consumer; for every kind, listed or not, the item
 * goes unchanged to action.
 */
package app.settings3

import io.reactivex.functions.Consumer

class ActionConsumer(val kind: Int, val action: Function1<Any?, Unit>) : Consumer<Any?> {
    override fun accept(o: Any?) {
        when (kind) {
            0 -> {
                action.invoke(o)
            }
            1 -> {
                action.invoke(o)
            }
            else -> {
                action.invoke(o)
            }
        }
    }
}
