/*
 * Builds a success resource whose list starts with SearchItem.ErrorItem, stores it as the owner's
 * searchItems and passes it to the callback.
 */
package app.search2

import app.core.Resource
import app.catalog.SearchItem

class FavoritesLoadHandler(
    private val owner: SearchViewModel2,
    private val callback: (Resource<List<SearchItem>>) -> Unit
) : (List<SearchItem>) -> Unit {
    override fun invoke(copies: List<SearchItem>) {
        val result = mutableListOf<SearchItem>(SearchItem.ErrorItem)
        // Example: loaded items [a, b] become [ErrorItem, a, b].
        result.addAll(1, copies)
        val toUpdate = Resource.toSuccess<List<SearchItem>>(owner.searchItems, result)
        owner.searchItems = toUpdate
        callback(toUpdate)
    }
}
