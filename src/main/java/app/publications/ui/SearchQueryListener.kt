package app.publications.ui

import com.evsanor.pressreader.android.search.SearchView

/**
 * Runs every search source enabled on the owner's view model for each non-empty query, and resets
 * results when the text is cleared.
 */
class SearchQueryListener(private val owner: SearchFragment) : SearchView.SearchListener {
    override fun onQueryChanged(text: String) {
        val viewModel = owner.viewModel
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
            // The interests page (interests mode) is searched for the text too: nothing else
            // started its first page (its list only asked for the next ones).
            if (viewModel.interestsMode) {
                viewModel.searchInterests(text)
            }
            viewModel.lastQuery = text
            hasQuery = true
        } else {
            // Clearing also shows the recent searches.
            viewModel.clearResults()
        }
        // Results and filters are shown or hidden together, driven only by whether the text was
        // non-empty.
        viewModel.hasCachedResults.postValue(hasQuery)
    }

    override fun onQueryCleared() = onQueryChanged("")

    fun onSearchAction() {
        owner.viewModel.applyPendingQuery()
    }
}
