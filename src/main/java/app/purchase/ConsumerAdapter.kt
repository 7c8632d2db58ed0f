/*
 * Adapts an untyped target to an RxJava Consumer, with behavior chosen by kind. Kinds 0 and 1 both
 * call the target as a one-argument function with the item. Any other kind casts the target to
 * AuthorizationManager2 and the item to Throwable for its device authorization error handler.
 */
package app.purchase

import app.handlers.AuthorizationManager2
import io.reactivex.functions.Consumer

class ConsumerAdapter(
    val kind: Int,
    val target: Any
) : Consumer<Any?> {
    override fun accept(item: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val handler = target as (Any?) -> Unit
                handler(item)
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val handler = target as (Any?) -> Unit
                handler(item)
            }
            else -> {
                val manager = target as AuthorizationManager2
                AuthorizationManager2.handleDeviceAuthError(manager, item as Throwable)
            }
        }
    }
}
