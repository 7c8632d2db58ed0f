package app.publications.hub

/**
 * Adapts a plain function so it can be passed where io.reactivex.functions.Consumer is expected.
 */
class FunctionConsumer(private val function: (Any?) -> Unit) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(value: Any?) {
        function.invoke(value)
    }
}
