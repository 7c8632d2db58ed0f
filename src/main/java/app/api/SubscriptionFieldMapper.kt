/*
 * In mode 0, reads the lapsed flag from a SubscriptionState; any other mode returns a new empty
 * HashMap.
 */
package app.api

import io.reactivex.functions.Function
import app.core.SubscriptionState
import java.util.HashMap

class SubscriptionFieldMapper(private val type: Int) : Function<Any, Any> {

    override fun apply(value: Any): Any {
        return when (type) {
            0 -> (value as SubscriptionState).lapsed
            else -> HashMap<Any, Any>()
        }
    }
}
