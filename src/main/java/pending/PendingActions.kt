package pending

import app.events.ServicePairEvent

/**
 * Actions held back until an event arrives (the article popup queues its save and share actions
 * until the account is paired, ServicePairEvent). runActions runs and forgets those waiting on
 * the event; remove forgets them without running them (the sign-in was cancelled).
 */
class PendingActions {
    private val waiting = LinkedHashMap<Class<*>, MutableList<Runnable>>()

    /** Queues the action until the account is paired. */
    fun add(action: Runnable) = add(ServicePairEvent::class.java, action)

    fun add(event: Class<*>, action: Runnable) {
        waiting.getOrPut(event) { ArrayList() }.add(action)
    }

    fun remove(event: Class<*>) {
        waiting.remove(event)
    }

    fun runActions(event: Class<*>) {
        waiting.remove(event)?.forEach { it.run() }
    }
}
