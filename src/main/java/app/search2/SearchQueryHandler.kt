/*
 * Reacts to new article search parameters on SearchViewModel2. A non-empty query cancels earlier
 * searches, resets paging to zero, marks the result as loading and starts a fresh search. A null
 * or empty query cancels and returns to Idle.
 */
package app.search2

import app.core.Resource
import app.search.SearchArticleParams
import io.reactivex.rxkotlin.addTo

class SearchQueryHandler(val viewModel: SearchViewModel2) : Function1<SearchArticleParams?, Unit> {
    override fun invoke(p1: SearchArticleParams?) {
        p1?.let {
            val query = it.params
            if (query.query?.isNotEmpty() == true) {
                // Clearing first drops the callbacks of the previous search before the new one
                // subscribes.
                viewModel.searchDisposables.clear()
                viewModel.continuationToken = 0
                // Null when there was no earlier value; then no loading state is posted and the
                // handlers receive null.
                var loading = viewModel.articlesSearchResult.value?.let {
                    Resource.toLoading(it, true)
                }
                loading?.let {
                    viewModel.articlesSearchResult.value = it
                }
                viewModel.searchArticles(query, it.pageSize, 0, viewModel.sortOrder).subscribe(
                    ArticlesResultPoster(viewModel, loading, it),
                    SearchErrorHandler(viewModel, loading))
                .addTo(viewModel.searchDisposables)
                return
            }
        }
        viewModel.searchDisposables.clear()
        viewModel.articlesSearchResult.value = Resource.Idle(false)
    }
}
