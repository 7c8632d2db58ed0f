/*
 * Adapts a Kotlin function to an RxJava Consumer; every value reaches the callback, whatever the
 * kind.
 */
package issuedate

import io.reactivex.functions.Consumer

class ConsumerAdapter<T: Any>(
    private val kind: Int,
    private val callback: ((T) -> Unit)
) : Consumer<T> {
    override fun accept(value: T) = when (kind) {
        else -> callback(value)
    }
}
