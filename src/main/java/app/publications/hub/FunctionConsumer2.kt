package app.publications.hub

class FunctionConsumer2(private val function: (Any?) -> Unit) : cu.e_2<Any?> {
    /**
     * Adapts a plain function to cu.e_2.
     */
    override fun accept(value: Any?) {
        function.invoke(value)
    }
}
