package io.jalbetix.androidsdk.navigator

import events.EventBus

/** Orders subscribers by their stored priority, storing [priority] for ones not seen yet. */
class ExternalLinkClickComparator<T : Function1<String, Unit>>(
    private val subscriptions: EventBus,
    private val priority: Int?,
    private val sub: T,
    private val ls: MutableList<T>
) : Comparator<T> {
    /**
     * Side effect: the first comparison of an unseen subscriber writes [priority] into the shared
     * map, which may be null.
     */
    override fun compare(o1: T, o2: T): Int {
        val p1 = subscriptions.handlers()[o1] ?: priority.also { subscriptions.handlers()[o1] = it }
        val p2 = subscriptions.handlers()[o2] ?: priority.also { subscriptions.handlers()[o2] = it }
        // compareValues puts null before any Int, so subscribers with no priority sort first.
        return compareValues(p1, p2)
    }
}
