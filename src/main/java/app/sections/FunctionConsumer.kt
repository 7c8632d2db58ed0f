/*
 * Adapts a Kotlin function of a nullable value to an RxJava Consumer by passing each value
 * straight through.
 */
package app.sections

import io.reactivex.functions.Consumer

class FunctionConsumer<T : Any?>(private val function: (T?) -> Unit) : Consumer<T> {
    override fun accept(t: T?) {
        function(t)
    }
}
