/*
 * The same adapter with two mode branches, both passing the value straight to the function.
 */
package app.authorization

class FunctionConsumerAlt(private val mode: Int, private val function: Function1<Any?, Unit>) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(o: Any?) = when (mode) {
        0 -> function.invoke(o)
        else -> function.invoke(o)
    }
}
