/*
 * Adapts a Kotlin lambda to an RxJava Consumer: accept passes each received item to callback and
 * discards the callback's return value.
 */
package app.mylibrary3

import io.reactivex.functions.Consumer

class ConsumerOne(kind: Int, callback: (Any?) -> Any?) : Consumer<Any?> {
    private val kind: Int = kind
    private val callback: (Any?) -> Any? = callback

    override fun accept(o: Any?) {
        // Every branch, including else, calls callback identically, so kind never changes
        // behavior.
        when (this.kind) {
            0 -> {
                this.callback.invoke(o)
                return
            }
            1 -> {
                this.callback.invoke(o)
                return
            }
            else -> {
                this.callback.invoke(o)
            }
        }
    }
}
