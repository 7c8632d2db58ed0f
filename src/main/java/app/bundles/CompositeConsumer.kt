/*
 * Indexes 0 to 6 pass each value to a function target. Other indexes run the target ActionHandler
 * and ignore the value.
 */
package app.bundles

import app.actions.ActionHandler
import io.reactivex.functions.Consumer as Consumer2

class CompositeConsumer(private val index: Int, private val target: Any) : Consumer2<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(p1: Any?) {
        when (index) {
            in 0..6 -> (target as (Any?) -> Unit).invoke(p1)
            else -> (target as ActionHandler).execute()
        }
    }
}
