/*
 * On a failed load, logs the error, clears filtering and the loading state, then reloads the
 * search data with the same refresh flag.
 */
package app.publications.hub

import logging.Logger2

internal class LoadFailureHandler(private val owner: SearchViewModel2, private val isRefresh: Boolean) : Function1<Throwable?, Unit> {
    override fun invoke(error: Throwable?) {
        Logger2.Companion.error(error)
        owner.filtering = false
        owner.loadingState.postValue(false)
        owner.loadSearchData(isRefresh)
    }
}
