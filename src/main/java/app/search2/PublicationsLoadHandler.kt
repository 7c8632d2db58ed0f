/*
 * Wraps the loaded history entries in a success resource built from the owner's current
 * historyItems, stores it, and passes that same resource to the callback.
 */
package app.search2

import app.core.Resource
import app.search.HistoryEntry

class PublicationsLoadHandler(
    private val owner: SearchViewModel2,
    private val callback: (Resource<List<HistoryEntry>>) -> Unit
) : (List<HistoryEntry>) -> Unit {
    override fun invoke(entries: List<HistoryEntry>) {
        val updated = Resource.toSuccess(owner.historyItems, entries)
        owner.historyItems = updated
        callback(updated)
    }
}
