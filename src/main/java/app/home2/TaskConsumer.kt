package app.home2

import io.reactivex.functions.Consumer

/**
 * Every kind hands the value to the same function. Kind only keeps call sites distinguishable.
 */
class TaskConsumer(
    private val kind: Int,
    private val action: (Nothing) -> Any?
) : Consumer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        (action as (Any?) -> Any?).invoke(value)
    }
}
