package app.catalog3

/**
 * Every kind runs the same action. Kind only keeps call sites distinguishable.
 */
class ConsumerAdapter(
    private val kind: Int,
    private val action: (Any?) -> Any?
) : cu.e_2<Any?> {
    override fun accept(value: Any?) {
        when (this.kind) {
            0 -> action.invoke(value)
            1 -> action.invoke(value)
            else -> action.invoke(value)
        }
    }
}
