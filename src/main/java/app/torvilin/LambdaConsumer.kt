/*
 * Adapts a Kotlin function to an Rx consumer by casting each value to T.
 */
package app.torvilin

import io.reactivex.functions.Consumer as Consumer2

class LambdaConsumer<T>(private val function: Function1<T, Unit>) : Consumer2<Any?> {
    override fun accept(value: Any?) {
        function.invoke(value as T)
    }
}
