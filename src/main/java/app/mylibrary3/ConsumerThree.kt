/*
 * Adapts a Kotlin lambda to an RxJava Consumer for subscriptions such as the library-state
 * pipeline in MyLibraryViewModel; accept forwards each item to callback and ignores what the
 * callback returns.
 */
package app.mylibrary3

import app.library.OemOrderFragment
import io.reactivex.functions.Consumer

class ConsumerThree(kind: Int, callback: (Any?) -> Any?) : Consumer<Any?> {
    private val kind: Int = kind
    private val callback: (Any?) -> Any? = callback

    override fun accept(o: Any?) {
        // Kinds 0 through 3 and the else branch all invoke callback with the same argument, so any
        // kind value gives the same result.
        when (this.kind) {
            0 -> {
                this.callback.invoke(o)
                return
            }
            1 -> {
                this.callback.invoke(o)
                return
            }
            2 -> {
                this.callback.invoke(o)
                return
            }
            3 -> {
                this.callback.invoke(o)
                return
            }
            else -> {
                this.callback.invoke(o)
            }
        }
    }
}
