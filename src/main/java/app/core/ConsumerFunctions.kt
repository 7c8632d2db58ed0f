package app.core

import io.reactivex.functions.Consumer

/** Hands a Kotlin callback (an error handler, a result handler) to RxJava as a Consumer. */
class ConsumerFunctions<T : Any>(private val index: Int, private val action: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) = action(t)
}
