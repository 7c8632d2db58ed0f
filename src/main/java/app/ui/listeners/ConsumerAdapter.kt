/*
 * Rx consumer that passes every item to the wrapped function whatever the selector, discarding the
 * function's return value.
 */
package app.ui.listeners

import io.reactivex.functions.Consumer

class ConsumerAdapter(
    private val selector: Int,
    private val function: (Any?) -> Any?
) : Consumer<Any?> {

    override fun accept(result: Any?) {
        when (selector) {
            0 -> function(result)
            1 -> function(result)
            else -> function(result)
        }
    }

}
