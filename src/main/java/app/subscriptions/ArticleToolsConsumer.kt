/*
 * An Rx consumer that passes each item to the wrapped function; both index branches make the same
 * call.
 */
package app.subscriptions

import io.reactivex.functions.Consumer as Consumer2

class ArticleToolsConsumer(val index: Int, val action: Function1<Any?, Unit>) : Consumer2<Any?> {
    override fun accept(t: Any?) {
        when(index) {
            0 -> { action.invoke(t) }
            else -> { action.invoke(t) }
        }
    }
}
