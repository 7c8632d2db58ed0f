/*
 * Adapts a Kotlin function to an RxJava Consumer and throws away the function's result.
 */
package ui

import io.reactivex.functions.Consumer

class FunctionConsumer<T>(val kind: Int, val function: (T) -> Any?) : Consumer<T> {
    override fun accept(t: T) {
        this.function.invoke(t)
    }
}
