/*
 * Adapts a function to an RxJava Consumer, discarding the function's return value.
 */
package app.actions

class ActionConsumer(
    val kind: Int,
    val function: (Any?) -> Any?
) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(o: Any?) {
        function.invoke(o)
    }
}
