/*
 * States the search screen shows: idle, loading, a result, or an error message with a
 * can-try-again flag.
 */
package publications.search

import app.base.PaymentStateItem
import app.publications.hub.SearchResultVM

sealed interface SearchState : PaymentStateItem {
    object SearchIdle : SearchState
    data class SearchError(val error: String, val canTryAgain: Boolean) : SearchState
    data class SearchResultProvided(val result: SearchResultVM) : SearchState
    object SearchLoading : SearchState
}
