package app.catalog3

/**
 * Forwards every value to the action and drops its return value.
 */
public final class FunctionConsumer2(
    private val action: (Any?) -> Any?
) : cu.e_2<Any?> {
    override fun accept(value: Any?) {
        action.invoke(value)
    }
}
