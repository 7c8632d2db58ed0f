/*
 * Hands every accepted value, null included, to the callback; whatever kind holds, accept makes
 * that same call.
 */
package app.notifications

import io.reactivex.functions.Consumer

internal class ActionConsumer<T>(private val kind: Int, private val callback: (T?) -> Unit) : Consumer<T> {
    override fun accept(t: T?) = when (kind) {
        1, 2, 3, 4 -> when (t) {
            else -> callback(t)
        }
        else -> callback(t)
    }
}
