/*
 * Ranks locator-list subscribers by their priority in the EventBus handlers() map. A subscriber
 * absent from the map is stored there with this subscription's priority before it is compared.
 */
package io.jalbetix.androidsdk.navigator

import io.jalbetix.androidsdk.publication.Locator
import events.EventBus

class LocationChangedHandlerComparator<T>(
    private val thisSubscribe: EventBus,
    private val priority: Int?,
    private val sub: Function1<List<Locator>, Unit>,
    private val ls: List<Function1<List<Locator>, Unit>>,
) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // A subscriber without a stored priority gets this subscription's priority.
        val i1 = thisSubscribe.handlers().getOrPut(o1 as Function1<List<Locator>, Unit>) { priority }
        val i2 = thisSubscribe.handlers().getOrPut(o2 as Function1<List<Locator>, Unit>) { priority }
        // With stored priorities 2 and 5 the result is negative, so the subscriber with 2 comes
        // first in an ascending sort.
        return compareValues(i1, i2)
    }
}
