/*
 * Appends a fetched page to the earlier books and stores the merged list and the new continuation
 * token on the search view model.
 */
package app.publications.hub

import app.books2.Book
import app.books2.BookPagedResult
import app.core.Resource

class MergeItemsLambda(private val previousItems: List<Book>?,private val searchViewModel: SearchViewModel2) :
    Function1<BookPagedResult, Unit> {
    override operator fun invoke(value: BookPagedResult) {
        // Earlier items come first: 20 earlier books plus a 10-book page give 30, or 10 when
        // previousItems is null.
        val result = mutableListOf<Book>().also { list ->
            previousItems?.let(list::addAll)
            list.addAll(value.items)
        }

        // A Success is set only if a state already exists, otherwise null is set; hasMore is true
        // when the page's token is non-null.
        searchViewModel.suggestionsState.setValue(searchViewModel.suggestionsState.value?.let { Resource.Success(result, value.continuationToken != null) })
        searchViewModel.continuationToken = value.continuationToken
    }
}
