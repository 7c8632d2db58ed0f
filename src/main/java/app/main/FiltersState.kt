package app.main

/**
 * The filter events kept from before the app's start (none when null); AppInitializer registers
 * each event's id with the app's event storage, one call per event.
 */
class FiltersState(saved: List<Event>?) {

    class Event(val id: String)

    val events: List<Event> = saved.orEmpty()
}
