/*
 * Reads a pair event's entitled flag; input of any other type throws on the cast.
 */
package accounts

import app.events.ServicePairEvent

object ServiceVersionSelector : Function1<Any, Any> {
    override fun invoke(it: Any): Any = (it as ServicePairEvent).service.entitled
}
