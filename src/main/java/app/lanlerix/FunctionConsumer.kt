/*
 * Wraps a Kotlin function as an RxJava Consumer. Every type value passes the received item
 * straight to that function.
 */
package app.lanlerix

import io.reactivex.functions.Consumer

class FunctionConsumer(private val type: Int, private val function: (Any?) -> Unit): Consumer<Any?> {
    override fun accept(p0: Any?) {
        when(type){
            0->{
                function.invoke(p0)
            }
            else->{
                function.invoke(p0)
            }
        }
    }


}
