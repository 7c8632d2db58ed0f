package app.catalog3

import io.reactivex.functions.Consumer

/**
 * Wraps a function as a Consumer and drops its return value.
 */
public final class FunctionConsumer2(
    private val action: (Any?) -> Any?
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        action.invoke(value)
    }
}
