/*
 * Wraps a lambda as an RxJava Consumer, passing each received value straight to it.
 */
package account

class FunctionConsumer(val kind: Int, val function: (Any?) -> Unit) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(receiver: Any?) =
        function(receiver)
}
