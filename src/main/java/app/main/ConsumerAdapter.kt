package app.main

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to RxJava's Consumer.
 */
class ConsumerAdapter<T>(private val handler: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        handler(t)
    }
}
