package reload

import java.util.concurrent.CopyOnWriteArrayList

/** The listeners a web view's client calls each time a page has finished loading. */
class Reloads {
    val listeners: MutableList<() -> Unit> = CopyOnWriteArrayList()

    fun notifyListeners() {
        listeners.forEach { it() }
    }

    /** A resource that the web view serves itself instead of fetching it (a module's script). */
    class Reload(val mimeType: String, val body: String)
}
