package io.jalbetix.androidsdk.navigator

import events.EventBus

/** Orders subscribers by their stored priority, storing [priority] for ones not seen yet. */
class PinchComparator<T : Function1<Pair<String, Double>, Unit>>(
    private val subscriptions: EventBus,
    private val priority: Int?,
    private val sub: T,
    private val ls: MutableList<T>
) : Comparator<T> {
    /**
     * The first comparison of an unseen subscriber stores [priority] in the shared map, even a
     * null one.
     */
    override fun compare(o1: T, o2: T): Int {
        val p1 = subscriptions.handlers()[o1] ?: priority.also { subscriptions.handlers()[o1] = it }
        val p2 = subscriptions.handlers()[o2] ?: priority.also { subscriptions.handlers()[o2] = it }
        // compareValues puts null priorities before any Int value.
        return compareValues(p1, p2)
    }
}
