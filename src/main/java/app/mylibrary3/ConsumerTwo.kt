/*
 * Adapts a Kotlin lambda to an RxJava Consumer; accept forwards each item to callback and drops
 * its return value.
 */
package app.mylibrary3

import io.reactivex.functions.Consumer

class ConsumerTwo(kind: Int, callback: (Any?) -> Any?) : Consumer<Any?> {
    private val kind: Int = kind
    private val callback: (Any?) -> Any? = callback

    override fun accept(o: Any?) {
        // Both branches behave the same, so kind 0 and 1 are interchangeable.
        when (this.kind) {
            0 -> {
                this.callback.invoke(o)
                return
            }
            else -> {
                this.callback.invoke(o)
            }
        }
    }
}
