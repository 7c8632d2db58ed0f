package app.publications.ui

import app.search.SearchQuery
import com.evsanor.pressreader.android.search.SearchView

/**
 * Runs every search source enabled on the owner's view model for each non-empty query, and resets
 * results when the text is cleared.
 */
class SearchQueryListener(private val owner: SearchFragment) : SearchView.QueryListener {
    override fun onQueryChanged(text: String) {
        val viewModel = owner.viewModel
        viewModel.analytics.searchEvents.onQueryChanged(text)
        var hasQuery = false
        // Only non-empty text searches; an empty string clears results and may show recent
        // searches instead.
        if (text.length > 0) {
            val publicationsFilter = viewModel.publicationsFilter
            if (publicationsFilter != null) {
                // Publication search runs only once a filter exists; without one, articles and
                // books are still searched.
                viewModel.searchPublications(text, publicationsFilter)
            }
            if (viewModel.articlesSearchEnabled) {
                viewModel.searchArticles(text)
            }
            if (viewModel.booksSearchEnabled) {
                viewModel.searchBooks(text)
            }
            // Resets the paged query before results are republished, so older paging state is not
            // reused for the new text.
            viewModel.setQuery(SearchQuery("", 0))
            viewModel.lastQuery = text
            viewModel.searchResults.l(viewModel.resultsSource.d())
            viewModel.loadedItems.clear()
            hasQuery = true
        } else {
            viewModel.clearResults()
            if (viewModel.showRecentSearches) {
                viewModel.loadRecentSearches()
            }
        }
        // Results and filters are shown or hidden together, driven only by whether the text was
        // non-empty.
        viewModel.hasCachedResults.postValue(hasQuery)
        viewModel.filtersVisible.l(hasQuery)
    }

    override fun onSearchAction() {
        owner.viewModel.applyPendingQuery()
    }
}
