/*
 * Records a failed search as an error with the throwable's message, or an empty one, and passes
 * that state to the callback.
 */
package app.search2

import app.catalog.SearchItem
import app.core.Resource

class SearchErrorHandler2(val viewModel: SearchViewModel2, val callback: (Resource<List<SearchItem>>) -> Unit) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        viewModel.searchItems = Resource.toError(viewModel.searchItems, it.message ?: "", false)
        callback(viewModel.searchItems)
    }
}
