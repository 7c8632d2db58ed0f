package app.catalog3

import app.books2.BookPagedResult
import app.core.Resource

/**
 * Merges a freshly loaded page into the repository's featured state and reports the merged state.
 */
class StateUpdateLambda(
    private val repository: DefaultBooksRepository,
    private val listener: (Resource<BookPagedResult>) -> Unit
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val result = value as BookPagedResult
        val current = repository.featuredState
        // mapData combines the result with the current state, keeping that state's wrapper.
        val updated = current.mapData(result)
        // The state is stored before the listener runs, so a listener that reads
        // repository.featuredState sees the new value.
        repository.featuredState = updated
        listener.invoke(updated)
        return Unit
    }
}
