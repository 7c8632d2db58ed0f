package app.publications.hub

class FunctionConsumer2(private val function: (Any?) -> Unit) : io.reactivex.functions.Consumer<Any?> {
    /**
     * Adapts a plain function to io.reactivex.functions.Consumer.
     */
    override fun accept(value: Any?) {
        function.invoke(value)
    }
}
