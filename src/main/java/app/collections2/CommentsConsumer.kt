/*
 * Adapts a Kotlin function payload to an RxJava Consumer; kinds 0 and 1 both invoke it, and other
 * kinds ignore the item.
 */
package app.collections2

import io.reactivex.functions.Consumer

// kinds 0 and 1 forward to a function
internal class CommentsConsumer(private val kind: Int, private val payload: Any) : Consumer<Any> {
    override fun accept(obj: Any) {
        when (kind) {
            0 -> (payload as (Any?) -> Unit).invoke(obj)
            1 -> {
                (payload as (Any?) -> Unit).invoke(obj)
            }
        }
    }
}
