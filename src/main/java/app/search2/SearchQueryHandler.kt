package app.search2

import app.core.Resource
import app.search.SearchArticleParams
import io.reactivex.rxkotlin.addTo

class SearchQueryHandler(val viewModel: SearchViewModel2) : Function1<SearchArticleParams?, Unit> {
    override fun invoke(p1: SearchArticleParams?) {
        p1?.let {
            val query = it.query
            // A null or empty query text falls through to the reset path below, as does a null
            // params value.
            if (query.query?.isNotEmpty() == true) {
                // Pending article requests are dropped so their results cannot overwrite the new
                // search.
                viewModel.articleDisposables.clear()
                viewModel.continuationToken = 0
                var loading = viewModel.articlesLiveData.value?.let {
                    // When the live data has no value yet, loading stays null and no loading state
                    // is posted.
                    Resource.toLoading(it, true, 1)
                }
                loading?.let {
                    viewModel.articlesLiveData.value = it
                }
                viewModel.searchArticles(query, it.pageLimit, 0, viewModel.sortOrder).subscribe(
                    ArticlesResultPoster(viewModel, loading, it),
                    SearchErrorHandler(viewModel, loading))
                .addTo(viewModel.articleDisposables)
                return
            }
        }
        viewModel.articleDisposables.clear()
        viewModel.articlesLiveData.value = Resource.Idle(false)
    }
}
