/*
 * Compares highlight-selection subscribers by the priority the EventBus handlers() map holds for
 * each. Each comparison may also add entries to that map, so comparing has side effects.
 */
package io.jalbetix.androidsdk.navigator

import events.EventBus

class HighlightSelectedHandlerComparator<T>(
    private val thisSubscribe: EventBus,
    private val priority: Int?,
    private val sub: Function1<SelectedHighlightInfo, Unit>,
    private val ls: List<Function1<SelectedHighlightInfo, Unit>>,
) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // A subscriber without a stored priority gets this subscription's priority.
        val i1 = thisSubscribe.handlers().getOrPut(o1 as Function1<SelectedHighlightInfo, Unit>) { priority }
        val i2 = thisSubscribe.handlers().getOrPut(o2 as Function1<SelectedHighlightInfo, Unit>) { priority }
        // A null priority sorts before any number, and two nulls compare equal, giving 0.
        return compareValues(i1, i2)
    }
}
