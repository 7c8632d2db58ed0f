/*
 * Orders selection-changed subscribers by the priority stored for each in the EventBus handlers()
 * map. Comparing a subscriber that has no entry adds one with this subscription's priority.
 */
package io.jalbetix.androidsdk.navigator

import events.EventBus

class SelectionChangedHandlerComparator<T>(
    private val thisSubscribe: EventBus,
    private val priority: Int?,
    private val sub: Function1<SelectionInfo, Unit>,
    private val ls: List<Function1<SelectionInfo, Unit>>,
) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // A subscriber without a stored priority gets this subscription's priority.
        val i1 = thisSubscribe.handlers().getOrPut(o1 as Function1<SelectionInfo, Unit>) { priority }
        val i2 = thisSubscribe.handlers().getOrPut(o2 as Function1<SelectionInfo, Unit>) { priority }
        // compareValues treats null as smaller than any Int, so subscribers without a priority
        // come before numbered ones.
        return compareValues(i1, i2)
    }
}
