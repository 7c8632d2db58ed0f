/*
 * Adapts a Kotlin lambda to RxJava's Consumer; the repository uses it for its doOnSubscribe hook.
 */
package app.catalog5

import io.reactivex.functions.Consumer

internal class LambdaConsumerAdapter<T>(private val action: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) = action(t)
}
