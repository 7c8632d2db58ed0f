/*
 * Adapts a Kotlin function to an RxJava Consumer: every mode passes the value to the function
 * unchanged.
 */
package app.authorization

class FunctionConsumer(private val mode: Int, private val function: Function1<Any?, Unit>) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(o: Any?) = when (mode) {
        0 -> function.invoke(o)
        1 -> function.invoke(o)
        else -> function.invoke(o)
    }
}
