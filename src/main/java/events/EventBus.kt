package events

/**
 * Delivers events by type name to the handlers subscribed to that type, in the order of their
 * priorities (a handler without one first). The e-book reader's Navigator posts the page's
 * notifications here.
 */
object EventBus {
    private val subscribers = HashMap<String, MutableList<(Event<*>) -> Unit>>()
    private val priorities = HashMap<Any, Int?>()

    /** Each subscribed handler's priority. */
    fun handlers(): MutableMap<Any, Int?> = priorities

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> subscribe(type: String, priority: Int?, handler: (Event<T>) -> Unit) {
        priorities[handler] = priority
        val list = subscribers.getOrPut(type) { mutableListOf() }
        list.add(handler as (Event<*>) -> Unit)
        list.sortWith { o1, o2 -> compareValues(priorities[o1], priorities[o2]) }
    }

    @Synchronized
    fun <T> unsubscribe(type: String, handler: (Event<T>) -> Unit) {
        subscribers[type]?.remove(handler)
        priorities.remove(handler)
    }

    @Synchronized
    fun unsubscribeAll(type: String) {
        subscribers.remove(type)?.forEach { priorities.remove(it) }
    }

    fun post(type: String, payload: Any?) {
        val event = Event(type, payload)
        val handlers = synchronized(this) { subscribers[type]?.toList() } ?: return
        handlers.forEach { it(event) }
    }
}
