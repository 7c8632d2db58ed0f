/*
 * Wraps a function as a Consumer.
 */
package app.catalog3

import io.reactivex.functions.Consumer

class ConsumerAdapter(
    private val kind: Int,
    private val action: (Any?) -> Any?
) : Consumer<Any?> {
    /**
     * Every kind takes the same path: the value goes to the action and the return value is
     * dropped.
     */
    override fun accept(value: Any?) {
        when (this.kind) {
            0 -> action.invoke(value)
            1 -> action.invoke(value)
            else -> action.invoke(value)
        }
    }
}
