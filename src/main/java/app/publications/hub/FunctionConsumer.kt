package app.publications.hub

/**
 * Adapts a plain function so it can be passed where cu.e_2 is expected.
 */
class FunctionConsumer(private val function: (Any?) -> Unit) : cu.e_2<Any?> {
    override fun accept(value: Any?) {
        function.invoke(value)
    }
}
