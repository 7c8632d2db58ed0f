/*
 * Recomputes isFetching on each call. It is true while the publications or combined source is
 * Loading, or, in interests mode, while the source search results are Loading.
 */
package app.publications.hub

import app.core.Resource

internal class ErrorStateHandler(private val owner: SearchViewModel2) : Function1<Any?, Unit> {
    override fun invoke(newValue: Any?) {
        owner.isFetching.postValue(owner.publicationsSource.getValue() is Resource.Loading<*> || owner.combinedSource.getValue() is Resource.Loading<*> || owner.interestsMode && owner.sourceSearchResults.getValue() is Resource.Loading<*>)
    }
}
